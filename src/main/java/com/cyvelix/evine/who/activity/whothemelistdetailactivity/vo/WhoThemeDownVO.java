/*
 * Holds one downloadable theme file as its name, size and download URL. The constructor sets all
 * three to empty strings, so none of them starts as null.
 */
package com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo;

/********************************************************
 * 테마 다운로드 파일 리스트
 *******************************************************/
public class WhoThemeDownVO {
	public String THEME_FILE_NAME;
	public String THEME_FILE_SIZE;
	public String THEME_DOWN_URL;
	
	public WhoThemeDownVO(){
		THEME_FILE_NAME = "";
		THEME_FILE_SIZE = "";
		THEME_DOWN_URL = "";
	}
}

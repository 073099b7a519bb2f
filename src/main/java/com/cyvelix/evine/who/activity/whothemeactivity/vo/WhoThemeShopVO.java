package com.cyvelix.evine.who.activity.whothemeactivity.vo;

import java.util.ArrayList;

/********************************************************
 * 테마 목록
 ********************************************************/
public class WhoThemeShopVO {
	/**
	 * No field has a default, so any value the response did not fill stays null.
	 */
	public String MSG_ID;						//TXHEAD.MSG_ID
	public String RES_ID;						//TXHEAD.RES_ID
	public String RES_CODE;						//TXHEAD.RES_CODE
	public String EMAIL;
	public String LIST_NO;
	public String TOTAL_CNT;					//전체 개수
	public String IMG_VER;						//이미지 버전
	public String IMG_LINK_URL;					//이미지 링크 주소
	public String IMG_URL;						// 이미지 URL
	/**
	 * Raw ArrayList, so the element type is not checked and callers must cast each item.
	 */
	public ArrayList THEME_LIST;				//테마 리스트
}

/*
 * Carries the fields of the message sent after a theme download finishes. The constructor starts
 * every field as an empty string, so none of them begins as null.
 */
package com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo;

/************************************************************
 * 테마 다운로드 완료 후 처리
 ***********************************************************/
public class GetDownloadThemeFINVO {
	public String MSG_ID; 							//TXHEAD.MSG_ID
	public String EMAIL;
	public String USER_TEL_NO;
	public String DEV_NO;
	public String THEME_NO;
	public String RES_ID;
	public String RES_CODE;
	
	public GetDownloadThemeFINVO(){
		MSG_ID = "";
		EMAIL = "";
		USER_TEL_NO = "";
		DEV_NO = "";
		THEME_NO  = "";
		RES_ID = "";
		RES_CODE = "";
	}
}

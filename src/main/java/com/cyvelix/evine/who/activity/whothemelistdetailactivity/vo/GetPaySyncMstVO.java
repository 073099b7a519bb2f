/*
 * Carries the fields used to change a theme's status after a store purchase, including the
 * payload, SKUs and end date. The constructor sets all ten fields to empty strings.
 */
package com.cyvelix.evine.who.activity.whothemelistdetailactivity.vo;

/*****************************************************
 * 테마 구매 Store 처리시 테마 상태 변경
 ****************************************************/
public class GetPaySyncMstVO {
	public String MSG_ID;							// TXHEAD.MSG_ID
	public String EMAIL;
	public String USER_TEL_NO;
	public String DEV_NO;
	public String THEME_NO;							// 테마번호
	public String PAYLOAD;
	public String RES_ID;							// TXHEAD.RES_ID
	public String RES_CODE;							// TXHEAD.RES_CODE
	public String SKUS;								// 상품번호
	public String PERIOD_END;						// 만료일
	
	public GetPaySyncMstVO(){
		MSG_ID = "";
		EMAIL = "";
		USER_TEL_NO = "";
		DEV_NO = "";
		THEME_NO = "";
		PAYLOAD = "";
		RES_ID = "";
		RES_CODE = "";
		SKUS = "";
		PERIOD_END = "";
	}
}

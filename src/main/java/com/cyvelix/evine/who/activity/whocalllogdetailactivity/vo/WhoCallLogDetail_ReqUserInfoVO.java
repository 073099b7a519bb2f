/*
 * Holds thirteen public string fields, among them result codes, phone numbers and device data, all
 * null until assigned; it has no methods.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoCallLogDetail_ReqUserInfoVO {

	public String RES_CODE;
	public String RES_ID;
	public String MSG_ID;
	public String TEL_NO;			// company tel number
	public String CCODE;
	public String UTEL_NO;			// user tel number
	public String USER_TXT;			// user comment
	public String EMAIL;
	public String EMAILKEY;
	public String TYPE_FLG;
	public String DEV_NO;
	public String SYS_LANG;
	public String RES_FLG;
	
}

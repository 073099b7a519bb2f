/*
 * Holds seven public string fields that start as empty strings, so they are never null unless
 * reassigned.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoCallLogDetail_ReqCancelSpamYesNoVO {

	public String MSG_ID = "";
	public String TEL_NO = "";
	public String EMAIL = "";
	public String EMAILKEY = "";
	public String USER_TEL_NO = "";
	public String USER_DEV_NO = "";
	public String CANCEL_FLG = "";
	
}

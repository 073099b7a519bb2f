package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

/**
 * Carries both request fields and result fields (RES_CODE, RES_ID, RES_FLG). All are strings that
 * start null.
 */
public class WhoContactShareParamVO {

	public String RES_CODE;
	public String RES_ID;
	public String MSG_ID;
	public String TEL_NO;			// company tel number
	public String CONTACT_TXT;		// human comment
	public String UTEL_NO;			// user tel number
	public String SHARE_FLG;
	public String EMAIL;			// user email address
	public String EMAILKEY;
	public String DEV_NO;			// user device number
	public String SYS_LANG;			// user language type
	public String RES_FLG;
}

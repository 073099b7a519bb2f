/*
 * Holds seven public string request fields, such as MST_NO and USER_DEV_NO, null until set.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoUserCommentReqVO {

	public String USER_TEL_NO;
	public String MST_NO;
	public String TEL_NO;
	public String MSG_ID;
	public String EMAIL;
	public String EMAILKEY;
	public String USER_DEV_NO;
	
}

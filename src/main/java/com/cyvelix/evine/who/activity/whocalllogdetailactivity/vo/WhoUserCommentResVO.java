/*
 * Holds three public string result fields: RES_ID, RES_CODE and MST_NO.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoUserCommentResVO {

	public String RES_ID;
	public String RES_CODE;
	public String MST_NO;
	
}

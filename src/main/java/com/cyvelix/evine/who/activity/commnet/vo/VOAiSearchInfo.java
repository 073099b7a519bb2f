/*
 * Plain holder of a searched phone number, a receive flag with its message, CCODE and a return
 * code.
 */
package com.cyvelix.evine.who.activity.commnet.vo;

public class VOAiSearchInfo {

	public String ACTION_ID;
	public String SEARCH_TEL_NO;
	public String RECIVE_FLAG;
	public String RECIVE_FLAG_MSG;
	public String USER_REG_NO;
	public String CCODE;
	public String RETURN_CODE;

}

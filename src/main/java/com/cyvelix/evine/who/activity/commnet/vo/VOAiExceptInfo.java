/*
 * Plain holder of public string fields, from ACTION_ID to RETURN_CODE, with no behaviour.
 */
package com.cyvelix.evine.who.activity.commnet.vo;

public class VOAiExceptInfo {

	public String ACTION_ID;
	public String USER_REG_NO;
	public String CCODE;
	public String CALLER_TEL;
	public String REG_DT;
	public String RECEIVE_FLG;
	public String RETURN_CODE;

}

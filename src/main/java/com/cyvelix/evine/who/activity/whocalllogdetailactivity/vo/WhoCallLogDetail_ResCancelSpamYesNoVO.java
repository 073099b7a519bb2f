/*
 * Holds two string result fields, both defaulting to empty strings.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoCallLogDetail_ResCancelSpamYesNoVO {

	public String RES_ID = "";
	public String RES_CODE = "";
	
}

/*
 * Holds one user comment entry as five public string fields, initially null.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoCallLogDetail_UserCmtArrListVO {

	//user comment arr list
	public String MST_NO;
	public String USERCOMMENT_ID;
	public String TEXT;
	public String DATE;
	public String REG_USER;
	
}

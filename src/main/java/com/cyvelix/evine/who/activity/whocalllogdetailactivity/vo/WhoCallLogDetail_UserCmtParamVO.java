/*
 * Holds five public string request fields, including list_no, all null until set.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoCallLogDetail_UserCmtParamVO {
	
	public String tel_no;
	public String action;
	public String list_no;
	public String search_tel_no;
	public String dev_no;			// 단말일련번호
}

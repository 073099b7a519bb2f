/*
 * Holds seven public string request fields, including spam_flg and dev_no, all null until set.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoCallLogDetail_SpamYesNoParamVO {
	public String action;
	public String tel_no;
	public String email;
	public String emailkey;
	public String spam_flg;
	public String search_tel_no;
	public String dev_no;			// 단말일련번호
	
}

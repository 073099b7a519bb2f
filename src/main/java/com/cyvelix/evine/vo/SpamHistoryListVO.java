/*
 * One spam history row: ID, number, registration date, spam yes/no values and text.
 */
package com.cyvelix.evine.vo;

public class SpamHistoryListVO {

	public String spamHistoryID;
	public String spamHistory_telno;
	public String reg_date;
	public String spam_yes;
	public String spam_no;
	public String spam_txt;

}

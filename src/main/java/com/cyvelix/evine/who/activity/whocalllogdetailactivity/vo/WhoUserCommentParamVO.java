/*
 * Holds nine public string request fields, among them comment_txt and comment_flg, all null until
 * assigned.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoUserCommentParamVO {
	public String action;
	public String tel_no;
	public String list_no;
	public String search_tel_no;
	public String comment_txt;
	public String comment_flg;
	public String email;
	public String emailkey;
	public String dev_no;			// 단말일련번호
	
}

/*
 * One saved search history entry: the searched number and date, plus fields named after each
 * ResultSearchTelNoVO field in lowercase, all starting null.
 */
package com.cyvelix.evine.vo;

public class TelHistoryVO {

	public String search_tel_no;
	public String search_date;
	public String search;

	public String ad_flg;
	public String name;
	public String address;
	public String grouptype;
	public String img_url;
	public String text;
	public String spam_search;
	public String spam_txt;

	public String pr_i; 
	public String pr_comment; 
	public String pr_server_msg; 
	public String pr_invisible_flg; 
	public String result_code; 
}

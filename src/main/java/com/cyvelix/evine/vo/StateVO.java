/*
 * Screen and user state strings; the flags default to "0", the text fields to empty and
 * spam_search_flg to "1".
 */
package com.cyvelix.evine.vo;

public class StateVO {
	
	public String now_page_info="";
	public String prev_page_info="";
	public String user_agree_flg="0";
	public String tel_no="";
	public String device_no="";
	public String init_flg= "0";
	public String init_adrdb_flg= "0";
	
	// 스팸조회 기능 여부 
	public String spam_search_flg= "1";

}

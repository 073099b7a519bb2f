package com.cyvelix.evine.vo;

/**
 * Request fields; spam_flg and spam_txt start null like the rest.
 */
public class SpamModifyVO {
	
	public String action;
	// 검색전화번호
	public String search_tel_no; 
	// 사용자 디바이스번호
	public String dev_no;
	// spam_flg
	public String spam_flg;
	// spam_txt
	public String spam_txt;	
	// 조회할 전화번호
	public String tel_no;

}

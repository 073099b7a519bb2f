package com.cyvelix.evine.vo;

/**
 * Every field starts null, and spam_flg has no default value.
 */
public class RegistSPAMCountVO {
	
	// 사용자 디바이스번호
	public String dev_no;
	
	public String action;
	// 검색 전화번호
	public String search_tel_no; 

	// 조회할 전화번호
	public String tel_no;
	
	public String spam_flg;

}

package com.cyvelix.evine.vo;

/**
 * Request parameters; every field, action included, starts null until set.
 */
public class GetSPAMCountVO {
	
	public String action;
	
	// 검색 전화번호
	public String search_tel_no; 
	// 사용자 디바이스번호
	public String dev_no;
	// 조회할 전화번호
	public String tel_no;

}

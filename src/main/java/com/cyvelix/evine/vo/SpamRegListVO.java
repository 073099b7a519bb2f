package com.cyvelix.evine.vo;

/**
 * list_no is kept as a string; all fields start null until assigned.
 */
public class SpamRegListVO {
	
	public String action;
	
	// 사용자 디바이스번호
	public String dev_no;
	// 검색전화번호
	public String tel_no;
	// list_no
	public String list_no; 

}

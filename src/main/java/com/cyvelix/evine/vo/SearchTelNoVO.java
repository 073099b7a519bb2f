package com.cyvelix.evine.vo;

/**
 * Same as HomeTelNoVO plus option; all fields start null.
 */
public class SearchTelNoVO {
	
	public String action;
	
	// 검색 전화번호
	public String search_tel_no; 
	// 사용자 디바이스번호
	public String dev_no;
	// 조회할 전화번호
	public String tel_no;
	// 검색옵션정보
	public String option;

}

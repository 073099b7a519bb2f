package com.cyvelix.evine.vo;

/**
 * Adds tel_name, tel_group, tel_addr and home_page to the search fields; all start null.
 */
public class RegistDAUMTelNoVO {
	
	public String action;
	
	// 검색 전화번호
	public String search_tel_no; 
	// 사용자 디바이스번호
	public String dev_no;
	
	// 조회할 전화번호
	public String tel_no;
	
	// 등록할전화번호 tel_name
	public String tel_name;
	
	// 등록할전화번호 tel_group
	public String tel_group;
	
	// 등록할전화번호 tel_addr
	public String tel_addr;
	
	// 등록할전화번호 home_page
	public String home_page;

}

/*
 * Request parameters for listing number-info modifications, with action and list_no.
 */
package com.cyvelix.evine.vo;

public class UserTelInfoModParamVO {

	// 검색전화번호
	public String search_tel_no; 
	// 사용자 디바이스번호
	public String dev_no;
	public String tel_no;
	public String action;	
	public String list_no;
	

}

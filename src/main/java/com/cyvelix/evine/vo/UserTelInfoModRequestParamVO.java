/*
 * Parameters for submitting a number-info modification: the numbers, device, action, and the
 * modification flag, text and reason.
 */
package com.cyvelix.evine.vo;

public class UserTelInfoModRequestParamVO {

	// 검색전화번호
	public String search_tel_no; 
	// 사용자 디바이스번호
	public String dev_no;
	public String tel_no;
	public String action;	
	// infomodify_flg
	public String infomodify_flg;
	// infomodify_txt
	public String infomodify_txt;	
	// infomodify_reason
	public String infomodify_reason;	
	

}

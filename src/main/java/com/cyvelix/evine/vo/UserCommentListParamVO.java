/*
 * Request parameters for listing user comments, including the action and a list_no value.
 */
package com.cyvelix.evine.vo;

public class UserCommentListParamVO {

	// 검색전화번호
	public String search_tel_no; 
	// 사용자 디바이스번호
	public String dev_no;
	public String tel_no;
	public String action;	
	public String list_no;
	

}

package com.cyvelix.evine.vo;

/**
 * comment_flg and comment_txt start null like every other field here.
 */
public class UserCommentModifyVO {
	
	public String action;	
	// 사용자 디바이스번호
	public String dev_no;
	// 검색전화번호
	public String search_tel_no; 

	// 조회할 전화번호
	public String tel_no;
	
	public String comment_flg;
	public String comment_txt;

}

package com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.vo;

/**
 * Request parameters for the modify-log screen. Every field is a String, so numbers and flags
 * travel as text.
 */
public class WhoCallLogUserModifyLogActivityParamVO {

	/** 검색 전화번호 */
	public String search_tel_no;
	
	/** 전화번호 */
	public String tel_no;
	
	/** 작업 구분 */ 
	public String action;
	
	/** 디바이스 번호 */ 
	public String dev_no;
	
	/** 목록 순번 */ 
	public String list_no;
	
	/** 정보 수정 구분 */ 
	public String infomodify_flg;
	
	/** 정보 수정 이유 */ 
	public String infomodify_reason;

	/** 정보 수정 이유 입력 */ 
	public String infomodify_txt;
	
	/** 나의이름 이메일주소 */
	public String email;
	
	/** 나의이름 이메일암호화키 */
	public String emailkey;
}

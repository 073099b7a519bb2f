package com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity.vo;

/**
 * <p>
 * 사용자가 신고한 전화번호 정보 처리  
 * </p>
 *
 */
public class WhoSMSLogUserModifyLogActivityParamVO {
	
	/**
	 * Every field is a public String with no default, so any field the caller does not set stays
	 * null.
	 */
	public String  tel_no;			/* 전화번호 */
	public String  action;			/* 작업구분 */
	public String  dev_no;			/* 디바이스 */
	public String  email;			/* 아이디 */
	public String  emailkey;		/* 이메일키  */
	public String  list_no;			/* 페이지번호 */
	
	public String  infomodify_txt;		/*  정보 수정 요청 멘트  */
	public String  infomodify_reason;	/*  정정  사유  */
	public String  infomodify_flg;		/* 해당번호의 현재 사용여부  */
	
	public String  search_tel_no;		/*  검색 전화번호    */

}

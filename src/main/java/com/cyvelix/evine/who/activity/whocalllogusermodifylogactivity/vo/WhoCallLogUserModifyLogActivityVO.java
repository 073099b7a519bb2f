package com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.vo;

/**
 * One modify-log entry. Only modify_reason_view_flg has a default ("0"); every other field stays
 * null until it is assigned.
 */
public class WhoCallLogUserModifyLogActivityVO {

	/** 이력 일련번호 */
	public String modify_log_id;
	
	/** 정보 수정 일자 */
	public String modify_reg_date;
	
	/** 정보 수정 이용자 */
	public String modify_reg_user;
	
	/** 정보 수정 주명칭 */
	public String modify_main_name;
	
	/** 정보 수정 부명칭 */
	public String modify_sub_name;
	
	/** 정보 수정 사유 */
	public String modify_reason;
	
	/** 정보 수정 사유 보기 */
	public String modify_reason_view_flg = "0";
	
	/** 수정 상태 보기 */
	public String modify_view_flg;
	
	/** 수정 확정 여부 */
	public String modify_comment_flg;
	
	/** 수정 코멘츠 일자 */
	public String modify_comment_date;
	
	/** 수정 코멘츠 */
	public String modify_comment;
	
	/** 수정 코멘츠 보기 */
	public String modify_comment_view_flg;
	
}

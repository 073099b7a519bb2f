/*
 * Holds one modification-log entry as public string fields with no behaviour; each field starts
 * null except modify_reason_view_flg, which defaults to "0" until a caller assigns it.
 */
package com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity.vo;

public class WhoSMSLogUserModifyLogActivityVO {
	
	public String  modify_log_id; 				/*  IDX  */
	public String  modify_reg_user;				/*  회원아이디  */
	public String  modify_reason;				/*  정보수정구분  */
	public String  modify_main_name; 			/*  수정요청명  */
	public String  modify_sub_name; 			/*  수정요청내용  */
	public String  modify_comment; 				/*  평가  */
	public String  modify_comment_date; 		/*  평가일자  */
	public String  modify_reg_date; 			/*  신청일자  */
	public String  modify_comment_flg;
	public String  modify_comment_view_flg;
	public String  modify_view_flg; 			/*  열람구분  */
	public String  modify_reason_view_flg = "0"; 	/*  정정사유  */

	
}

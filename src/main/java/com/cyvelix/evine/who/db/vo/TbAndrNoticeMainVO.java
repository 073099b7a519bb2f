package com.cyvelix.evine.who.db.vo;

/**
 * notice_no and sp_notice_new both start empty rather than null.
 */
public class TbAndrNoticeMainVO {

	// 우선 상단 NEW 표기
	public String notice_no, sp_notice_new;

	// default constructor
	public TbAndrNoticeMainVO(){
		this.notice_no = "";
		this.sp_notice_new = "";
	}

}

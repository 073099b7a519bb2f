package com.cyvelix.evine.who.db.vo;

/**** 메모 ****/
public class TbAndrMemoVO {
	/**
	 * All four fields start empty, never null, until the caller sets them.
	 */
	public String memo_date;	// 메모추가한날짜
	public String target;		// 번호 or 문자 내용 or 키워드
	public String memo;			// 사용자 메모
	public String memo_type;	// 타입
	
	// default constructor
	public TbAndrMemoVO(){
		this.memo_date = "";
		this.target = "";
		this.memo = "";
		this.memo_type = "";
	}
	
}

package com.cyvelix.evine.who.db.vo;

/**** 전화번호 검색 요청 기록 ****/
public class TbAndrSchLogVO {
	/**
	 * Both fields start empty, never null.
	 */
	public String log_date;	// 전화번호 검색 날짜
	public String target;	// 번호
	
	// default constructor
	public TbAndrSchLogVO(){
		this.log_date = "";
		this.target = "";
	}
	
}

package com.cyvelix.evine.who.db.vo;

// 차단 리스트 (공일호, 구팝업 검색기록 조회 팝업) - 틀린번호 차단용
public class TbAndrStBlockListVO {
	/**
	 * The default constructor leaves both fields empty, never null.
	 */
	public String start_tel_no;	// 시작 전화번호
	public String reg_date;	//등록 or 차단 날짜
	
	// default constructor
	public TbAndrStBlockListVO(){
		this.start_tel_no = "";	
		this.reg_date = "";		
	}
	
	/**
	 * The tel_no argument is stored in start_tel_no. Null arguments are stored as given.
	 */
	public TbAndrStBlockListVO(String tel_no, String reg_date){
		this.start_tel_no = tel_no;
		this.reg_date = reg_date;
	}
}

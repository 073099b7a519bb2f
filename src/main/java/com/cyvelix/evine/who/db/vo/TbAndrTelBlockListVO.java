package com.cyvelix.evine.who.db.vo;

// 차단 리스트 (공일호, 구팝업 검색기록 조회 팝업)
public class TbAndrTelBlockListVO {
	/**
	 * No defaults are set; blockflg is a string holding 0, 1 or 2.
	 */
	public String tel_no;	//전화번호
	public String date;	//등록 or 차단 날짜
	public String name;	//업체명(search)
	public String blockflg;	//차단여부 0 : 미차단, 1 : 수신거부 차단, 2 : 수신거부 해제
	
	// default constructor
	public TbAndrTelBlockListVO(){
	}
}

package com.cyvelix.evine.who.db.vo;

public class TbAndrSchPopupLogVO {
	public String log_date;		//요청 날짜
	public String target;		//번호 or 문자 내용 or 키워드
	public String target_msg;	//Popup에 나오는 메시지
	public String info;			//Main 정보 번호(Return값)
	public String likee;		//좋아요(갯수)
	public String dislike;		//싫어요(갯수)
	public String type_flg;		//Popup 종류: 0-일반, 2-키워드, 3-문자, 4-Main 번호
	public String block_flg;	//차단여부: Detail에서 사용한 로그에서 관리용
	public String div_date;		//차단등록날짜
	public String r_flg;		//최신 리스트표시용: 0-이전 1-최신 2-Drop
	public String newsch_flg;	//채팅팝업 새하단 3 첫하단  2 중간 1
	public String main_info;	// 메인번호내 다른번호 flip
	public String main_info_reg_flg;// 메인번호 즐겨찾기 등록여부
	public String saw_flg;	// 메인번호 본 숫자에 대한 플립 리새치
	public String saw_block_flg;	// 메인번호 block 됬는지 여부
	public String saw_ment;	// 메인번호 오탐 신고 텍스트
	public String saw_ment_detail;	// 메인번호 오탐 신고 텍스트 해제

	// default constructor
	public TbAndrSchPopupLogVO(){
		// Count fields likee and dislike start at "0" as text. r_flg starts at "1", so a new entry
		// counts as latest. type_flg starts at "0", the general popup type. The main_info and saw
		// fields start empty rather than "0".
		this.log_date = "";
		this.target = "";
		this.target_msg = "";
		this.info = "";
		this.likee = "0";
		this.dislike = "0";
		this.type_flg = "0";
		this.block_flg = "0";
		this.div_date = "";
		this.r_flg = "1";
		this.newsch_flg = "0";	
		this.main_info = ""; 
		this.main_info_reg_flg = "";
		this.saw_flg = "";
		this.saw_block_flg = "";
		this.saw_ment = "";
		this.saw_ment_detail = "";
	}
	
}

package com.cyvelix.evine.who.db.vo;

/**
 * No defaults are set, so every field is null until assigned. ad_flg and pr_invisible_flg are
 * compared as text.
 */
public class TbAndrSearchTelLogVO {
	public String search_date;		//검색날짜
	public String search_tel_no;	//번호
	public String result_code;		//결과 코드
	public String search;			//업체명
	public String text;				//참고정보(Line1)
	public String name;				//대표명
	public String grouptype;		//유형명
	public String address;			//주소
	public String img_url;			//이미지URL
	public String spam_search;		//스팸번호 검색결과
	public String spam_txt;			//스팸번호 내용
	public String pr_i;				//PR번호
	public String pr_comment;		//PR번호 내용
	public String ad_flg;			//광고여부[1이면 광고]
	public String pr_invisible_flg;	//PR안보임설정[1이면 안보임]
	public String pr_server_msg;	//PR메시지[Input에 회색으로 뜸]
	
	// default constructor
	public TbAndrSearchTelLogVO(){
	}
	
}

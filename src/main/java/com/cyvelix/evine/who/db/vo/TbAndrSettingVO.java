package com.cyvelix.evine.who.db.vo;

public class TbAndrSettingVO {
	
	public String flag1;	//알림설정 상세정보(flag1+flag2 수신설정표시용)
	public String flag2;	//알림 on / off(00, 01, 10, 11)
	public String flag3;	//팝업종류 - 정보표시전체하기(일반0, 전체1)
	public String flag4;	//팝업종류 - 광고 팝업(기본 on)
	public String flag5;	//Test 1. 기존 사용중인 캐쉬 테이블 초기화(1/0)
	public String flag6;	//음성대화 백그라운드(녹음) 지원여부(지원1/미지원0)
	public String flag7;	//Test 2. AC Touch Service  on/off
	public String flag8;	//PayLoad 반복횟수 설정용 - Test 로그 팝업(on1/off0)
	public String flag9;
	public String flag10;

	// default constructor
	public TbAndrSettingVO(){
		// flag1 defaults to "17" and flag6 to "1"; all other flags default to "0". Values are
		// text, so numeric use needs parsing.
		this.flag1 = "17";		
		this.flag2 = "1";
		this.flag3 = "0";
		this.flag4 = "0";
		this.flag5 = "0";
		this.flag6 = "1";
		this.flag7 = "0";
		this.flag8 = "0";
		this.flag9 = "0";
		this.flag10 = "0";
	}
	
}

package com.cyvelix.evine.who.db.vo;

public class TbAndrSettingSubOnVO {
	public String flag1;	//AirCapp Pop-up Popup(흰색아웃) On/Off
	public String flag2;	//AirCapp Pop-up 수신거부(음성듣기) On/Off
	public String flag3;	//AirCapp Pop-up 음성 듣기(보이스 키워드) 버튼 On/Off
	public String flag4;	//AirCapp Pop-up 연락처 저장버튼 On/Off
	public String flag5;	//AirCapp Pop-up 수신전화걸기(버튼번호) On/Off
	public String flag6;	//AirCapp Pop-up Pro Info 버튼 On/Off
	public String flag7;	//AirCapp Pop-up 납치 신고 버튼 On/Off
	public String flag8;
	public String flag9;	//스팸번호 거부모드 스팸이면 수신전화 자동거부
	public String flag10;

	// default constructor
	public TbAndrSettingSubOnVO(){
		// Every flag defaults to "1", unlike TbAndrSettingSubVO, whose matching popup flags, flag7
		// to flag12, default to "0". Copying defaults between the two changes behaviour.
		this.flag1 = "1";
		this.flag2 = "1";
		this.flag3 = "1";
		this.flag4 = "1";
		this.flag5 = "1";
		this.flag6 = "1";
		this.flag7 = "1";
		this.flag8 = "1";
		this.flag9 = "1";
		this.flag10 = "1";
	}
	
}

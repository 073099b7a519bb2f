package com.cyvelix.evine.who.db.vo;

public class TbAndrSettingSubVO {
	public String flag1;	//개인정보수집동의
	public String flag2;	//서비스이용동의
	public String flag3;	//동의내용 열림(접기(0)/펴기(1))
	public String flag4;	//송신전화 차단 동의
	public String flag5;	//발신자공개 감지 동의
	public String flag6;	//퀵 메모 ASK(Ask(0)/Not ask(1))
	public String flag7;	//AirCapp Pop-up Popup(흰색아웃) On/Off
	public String flag8;	//AirCapp Pop-up 수신거부(음성듣기) On/Off
	public String flag9;	//AirCapp Pop-up 음성 듣기(보이스 키워드) 버튼 On/Off
	public String flag10;	//AirCapp Pop-up 연락처 저장버튼 On/Off
	public String flag11;	//AirCapp Pop-up 수신전화걸기(버튼번호) On/Off
	public String flag12;	//AirCapp Pop-up Pro Info 버튼 On/Off
	public String flag13;	//AirCapp Pop-up Pro Info 버튼 On/Off
	public String flag14;
	public String flag15;
	public String flag16;
	public String flag17;	//보이스키워드 자동켬(켬(1)/끔(0))
	public String flag18;	//보이스키워드 서비스를 사용합니다 동의(동의(1)/미동의(0))[전체하지않기시 0으로]
	public String flag19;	//OS 설정 2.X 버전 메시지 처리여부(처리(1)/안함(0))
	public String flag20;	//앱마크(NEW)를 확인 안한 버전 읽음 처리 시 전달할 버전

	// default constructor
	public TbAndrSettingSubVO(){
		// Only the two consent flags, flag1 and flag2, start at "1"; every other flag starts at
		// "0". flag20 holds a version string, yet it also starts at "0". All values are text, so
		// readers compare strings.
		this.flag1 = "1";		
		this.flag2 = "1";
		this.flag3 = "0";
		this.flag4 = "0";
		this.flag5 = "0";
		this.flag6 = "0";
		this.flag7 = "0";
		this.flag8 = "0";
		this.flag9 = "0";
		this.flag10 = "0";
		this.flag11 = "0";
		this.flag12 = "0";
		this.flag13 = "0";
		this.flag14 = "0";
		this.flag15 = "0";
		this.flag16 = "0";
		this.flag17 = "0";
		this.flag18 = "0";
		this.flag19 = "0";
		this.flag20 = "0";
	}
	
}

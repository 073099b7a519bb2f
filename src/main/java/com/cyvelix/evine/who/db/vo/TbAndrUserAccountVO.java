package com.cyvelix.evine.who.db.vo;

public class TbAndrUserAccountVO {
	public String tel_no;
	public String device_no;
	public String email;
	public String emailkey;		//이메일 받은 키값
	public String point;
	public String reg_date;		//등록 or 차단 날짜
	public String acc_flg;		//계정계폐

	// default constructor
	public TbAndrUserAccountVO(){
		// point starts empty, not "0", so parsing it as a number needs a fallback; acc_flg starts
		// at "0".
		this.tel_no = "";
		this.device_no = "";
		this.email = "";
		this.emailkey = "";
		this.point = "";
		this.reg_date = "";
		this.acc_flg = "0";

	}
	
}

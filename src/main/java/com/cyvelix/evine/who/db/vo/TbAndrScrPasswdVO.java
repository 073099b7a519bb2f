package com.cyvelix.evine.who.db.vo;

// ACC - 0:개인(숫자), 1: 패턴
public class TbAndrScrPasswdVO {
	public String passwd;
	public String passflg;
	
	// default constructor
	public TbAndrScrPasswdVO(){
		// A new record defaults to passflg "0", the numeric type, with an empty password.
		this.passflg = "0";
		this.passwd = "";
	}
}

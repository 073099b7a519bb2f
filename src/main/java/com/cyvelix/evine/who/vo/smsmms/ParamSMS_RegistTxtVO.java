package com.cyvelix.evine.who.vo.smsmms;

/**
 * Holds emailkey and email as separate fields; all start null until set.
 */
public class ParamSMS_RegistTxtVO 
{
	public String action;				//action
	public String emailkey;				//이메일 아이디
	public String tel_no;				//사용자의 전화번호
	public String search_tel_no;		//정보요청할 전화번호	
	public String dev_no;				//디바이스 번호
	public String spam_txt;				//내용스팸여부
	public String email;				//사용자의 이메일 아이디

}

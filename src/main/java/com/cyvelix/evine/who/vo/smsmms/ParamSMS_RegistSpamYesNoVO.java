package com.cyvelix.evine.who.vo.smsmms;

/**
 * Holds emailkey and email as separate fields; none has a default, so all start null.
 */
public class ParamSMS_RegistSpamYesNoVO 
{
	public String action;				//action
	public String emailkey;				//이메일 아이디
	public String tel_no;				//사용자의 전화번호
	public String search_tel_no;		//정보요청할 전화번호	
	public String dev_no;				//디바이스 번호
	public String spam_flg;				//스팸여부
	public String sms_body;				//문자본문
	public String email;				//사용자의 이메일 아이디
}

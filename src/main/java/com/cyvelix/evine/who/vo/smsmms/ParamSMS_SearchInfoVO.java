package com.cyvelix.evine.who.vo.smsmms;

/**
 * No constructor; every field stays null until assigned.
 */
public class ParamSMS_SearchInfoVO 
{
	public String action;				//action
	public String emailkey;				//이메일 아이디
	public String tel_no;				//사용자의 전화번호
	public String search_tel_no;		//정보요청할 전화번호	
	public String dev_no;				//디바이스 번호
}

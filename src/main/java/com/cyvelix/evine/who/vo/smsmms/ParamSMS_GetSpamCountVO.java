package com.cyvelix.evine.who.vo.smsmms;

/**
 * No constructor; all fields stay null until set.
 */
public class ParamSMS_GetSpamCountVO 
{
	public String action;				//action
	public String tel_no;				//사용자의 전화번호
	public String search_tel_no;		//정보요청할 전화번호	
	public String dev_no;				//디바이스 번호

}

package com.cyvelix.evine.who.vo;

/**
 * No constructor; every field is null until assigned.
 */
public class UserTelInfoRegParamVO 
{
	public String action;				//action
	public String search_tel_no;		//정보요청할 전화번호
	public String list_no;				//번호
	public String dev_no;				//단말번호
	public String tel_no; 				//전화번호
}

package com.cyvelix.evine.who.vo.smsmms;

/**
 * spam_flg and spam_txt have no default; like the other fields they start null.
 */
public class ParamSMS_MyRegModifyVO 
{
	public String action;				//action
	public String dev_no;				//단말번호
	public String tel_no;				//사용자의 전화번호
	public String search_tel_no;		//수정할 전화번호
	public String spam_flg;
	public String spam_txt;	
	
}

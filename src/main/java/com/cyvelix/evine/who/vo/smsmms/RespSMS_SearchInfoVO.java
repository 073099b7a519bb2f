package com.cyvelix.evine.who.vo.smsmms;

/**
 * No constructor; every field, INVISIBLE_FLG included, is null until set.
 */
public class RespSMS_SearchInfoVO 
{
	public String CODE;				//위판단코드
	public String SPAM_YES;			//스팸Yes
	public String SPAM_NO;			//스팸No	
	public String SPAM_TXT;			//내용기반
	public String TEL_NO;			//전화번호
	public String INVISIBLE_FLG;	//전화번호숨김
}

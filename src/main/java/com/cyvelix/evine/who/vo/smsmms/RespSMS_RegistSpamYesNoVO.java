package com.cyvelix.evine.who.vo.smsmms;

/**
 * No constructor; CODE, the spam counts and SPAM_FLG are null until set.
 */
public class RespSMS_RegistSpamYesNoVO 
{
	public String CODE;           	//위판단코드
	public String SPAM_YES;			//스팸Yes
	public String SPAM_NO;			//스팸No	
	public String SPAM_FLG;			//스팸 판정
}

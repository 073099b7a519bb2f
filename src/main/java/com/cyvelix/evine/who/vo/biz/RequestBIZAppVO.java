/*
 * Carries a message id, partner code, the user's and the searched phone numbers, and an email id,
 * each starting empty.
 */
package com.cyvelix.evine.who.vo.biz;

public class RequestBIZAppVO 
{
	public String MSG_ID;			//메시지아이디
	public String DEVNO;			//파트너코드
	public String USER_TEL_NO;		//사용자전화번호
	public String SEARCH_TEL_NO;	//검색전화번호
	public String EMAILKEY;			//이메일아이디
	
	public RequestBIZAppVO()
	{
		MSG_ID			= "";
		DEVNO			= "";
		USER_TEL_NO		= "";
		SEARCH_TEL_NO	= "";
		EMAILKEY		= "";
	}
}

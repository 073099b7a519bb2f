/*
 * Carries a message id, partner code, user phone number and user id, each starting as an empty
 * string.
 */
package com.cyvelix.evine.who.vo.biz;

public class RequestBIZAppAccountVO 
{
	public String MSG_ID;			//메시지아이디
	public String DEVNO;			//파트너코드
	public String USER_TEL_NO;		//사용자전화번호
	public String USER_ID;			//사용자아이디
	
	public RequestBIZAppAccountVO()
	{
		MSG_ID			= "";
		DEVNO			= "";
		USER_TEL_NO		= "";
		USER_ID			= "";
	}
}

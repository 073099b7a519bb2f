/*
 * Carries a message id, user id, current points and response code, each starting as an empty
 * string.
 */
package com.cyvelix.evine.who.vo.biz;

public class ResponseBIZAppAccountVO 
{
	public String MSG_ID;				//메시지아이디
	public String USER_ID;				//사용자아이디
	public String NOW_P;				//현재 포인트
	public String CODE;					//응답코드
	
	
	
	public ResponseBIZAppAccountVO()
	{
		MSG_ID			= "";
		USER_ID			= "";
		NOW_P			= "";
		CODE			= "";
	}
}

package com.cyvelix.evine.who.vo;

/**
 * Element type of UserTelInfoModXMLVO's list; all fields start null.
 */
public class UserTelInfoModArrListVO 
{
	public String USER_TELINFOMOD_ID; //아이디
	public String DATE; 				 	//일시
	public String REG_USER; 				//등록자
	public String TEXT_MODIFY; 			    //정보수정방법
	public String TEXT_REASON; 			    //수신보류사유
	public String REG_FLG; 					//등록여부
}

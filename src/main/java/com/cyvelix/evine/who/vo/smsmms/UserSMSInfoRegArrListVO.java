package com.cyvelix.evine.who.vo.smsmms;

/**
 * Element type of RespSMSInfoRegXMLVO's list; same fields as UserTelInfoRegArrListVO under another
 * key name, all null until set.
 */
public class UserSMSInfoRegArrListVO 
{
	public String USER_SMSINFOMOD_ID; 	//아이디
	public String DATE; 				 	//일시
	public String REG_USER; 				//등록자
	public String TEXT_MODIFY; 			    //정보수정방법
	public String TEXT_REASON; 			    //수신보류사유
	public String REQ_REPLY_FLG; 		    //응답여부
	public String REQ_REPLY_DATE; 			//응답일시
	public String REQ_REPLY_TXT; 			//응답내용
	public String REG_FLG; 					//등록여부
}

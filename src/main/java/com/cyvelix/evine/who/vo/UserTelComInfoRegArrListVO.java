package com.cyvelix.evine.who.vo;

/**
 * Element type of UserTelComInfoRegXMLVO's list; with no constructor, unset fields stay null.
 */
public class UserTelComInfoRegArrListVO 
{
	public String USER_TELCOMINFO_ID; //아이디
	public String DATE; 				 	//일시
	public String REG_USER; 				//등록자
	public String REQ_NAME; 			    //요청상호명
	public String REQ_GROUP; 			    //요청그룹정보
	public String REQ_ADDRESS; 		    //요청주소
	public String REQ_REASON; 			//요청사유
	public String REQ_REPLY_FLG; 		    //응답여부
	public String REQ_REPLY_DATE; 			//응답일시
	public String REQ_REPLY_TXT; 			//응답내용
	public String REG_FLG; 					//등록여부
}

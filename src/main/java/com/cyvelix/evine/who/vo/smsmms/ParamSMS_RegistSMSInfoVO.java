package com.cyvelix.evine.who.vo.smsmms;

/**
 * Same fields as UserTelInfoRegRequestParamVO; all start null.
 */
public class ParamSMS_RegistSMSInfoVO 
{
	public String action; 					//작업코드
	public String dev_no; 					//단말번호
	public String tel_no; 					//사용자 전화번호	
	public String search_tel_no; 			//검색전화번호
	public String infomodify_flg;			//정보수정방법
	public String infomodify_reason; 		//수신보류사유
	public String infomodify_txt; 			//사유
}

package com.cyvelix.evine.who.db.vo.smsmms;

/**
 * Same field layout as TbAndrSMSBlockListVO. Unset fields stay null.
 */
public class TbAndrSMSGoodListVO {
	public String address; // 수신번호
	public String body; // 내용
	public String date; // 수신 시간
	public String display_telnm; // 전화번호 닉네임 set
	public String display_teltype; // 전화번호 타입 set

}

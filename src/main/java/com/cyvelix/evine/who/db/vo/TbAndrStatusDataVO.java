/*
 * Holds two agreement flags defaulting to "0", plus a phone number and a device number defaulting
 * to empty strings.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrStatusDataVO {
	public String agree_flg;
	public String agree_offer_flg;
	public String tel_no;
	public String device_no;

	// default constructor
	public TbAndrStatusDataVO(){
		this.agree_flg = "0";
		this.agree_offer_flg = "0";
		this.tel_no = "";
		this.device_no = "";

	}
	
}

/*
 * Holds PR texts, image number and URL, a date and a transfer flag as strings. trans_flg starts at
 * "0" and all other fields start empty.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrPRMstVO {

	public String reg_date, pr_text1, pr_text2, img_no, img_url, trans_flg;

	// default constructor
	public TbAndrPRMstVO(){
		this.trans_flg = "0";
		this.pr_text1 = "";
		this.pr_text2 = "";
		this.reg_date = "";
		this.img_no = "";
		this.img_url = "";
	}

}

/*
 * Holds an answer flag and three answer texts. The flag starts as "0" and each text starts as an
 * empty string rather than null.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrCallAnswerVO {
	public String answer_flg;
	public String answer_txt_1;
	public String answer_txt_2;
	public String answer_txt_3;

	// default constructor
	public TbAndrCallAnswerVO(){
		this.answer_flg = "0";
		this.answer_txt_1 = "";
		this.answer_txt_2 = "";
		this.answer_txt_3 = "";
	}
	
}

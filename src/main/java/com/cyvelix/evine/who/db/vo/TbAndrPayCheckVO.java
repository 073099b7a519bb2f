/*
 * Holds a check date, a payment flag and a subscription price, all strings that start empty rather
 * than null.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrPayCheckVO {
	public String check_date;
	public String pay_flg;
	public String subs_price;
	

	// default constructor
	public TbAndrPayCheckVO(){
		this.check_date = "";
		this.pay_flg = "";
		this.subs_price = "";
	}
	
}

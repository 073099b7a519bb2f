/*
 * Holds order_date, order_id, order_no and order_dev as strings. The constructor sets each one
 * empty, so none starts null.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrPaymentVO {
	public String order_date;
	public String order_id;
	public String order_no;
	public String order_dev;

	// default constructor
	public TbAndrPaymentVO(){
		this.order_date = "";
		this.order_id = "";
		this.order_no = "";
		this.order_dev = "";
	}
	
}

/*
 * Holds a safe-number record: the master number, two numbers, a car number, a message and a
 * service end date. All of them are strings initialised empty, and no date type or format is
 * enforced here.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrSafeNumberVO {
	public String mst_no;
	public String safe_number;
	public String sn_number;
	public String car_no;
	public String safe_msg;
	public String service_end_date;

	// default constructor
	public TbAndrSafeNumberVO(){
		this.mst_no = "";
		this.safe_number = "";
		this.sn_number = "";
		this.car_no = "";
		this.safe_msg = "";
		this.service_end_date = "";
	}
	
}

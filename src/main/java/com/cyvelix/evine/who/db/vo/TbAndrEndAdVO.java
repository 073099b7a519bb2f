/*
 * Holds a registration date and a view count. The count defaults to the string "0" and the date
 * defaults to empty.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrEndAdVO {
	public String reg_date;
	public String ad_view_cnt;
	
	// default constructor
	public TbAndrEndAdVO(){
		this.reg_date = "";
		this.ad_view_cnt = "0";
	}
	
}

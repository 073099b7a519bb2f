/*
 * Holds a link code and its registration date, both starting as empty strings.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrLinkCodeVO {
	public String link_code;
	public String reg_date;

	// default constructor
	public TbAndrLinkCodeVO(){
		this.link_code = "";
		this.reg_date = "";
	}
	
}

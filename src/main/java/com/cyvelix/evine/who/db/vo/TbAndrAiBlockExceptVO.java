/*
 * Holds a phone number and its registration date as strings; both stay null until they are
 * assigned.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrAiBlockExceptVO {
	public String tel_no;
	public String reg_date;

	// default constructor
	public TbAndrAiBlockExceptVO(){
	}
	
}

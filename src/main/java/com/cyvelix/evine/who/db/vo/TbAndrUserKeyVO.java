/*
 * Holds one user key string, which defaults to "0" rather than to an empty string.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrUserKeyVO {
	public String user_key;
	
	// default constructor
	public TbAndrUserKeyVO(){
		this.user_key = "0";
	}
}

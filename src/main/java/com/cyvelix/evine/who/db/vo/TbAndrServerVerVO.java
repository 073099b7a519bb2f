/*
 * Holds a server version string that stays empty until set; nothing here parses or compares it.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrServerVerVO {
	public String server_ver;
	
	// default constructor
	public TbAndrServerVerVO(){
		this.server_ver = "";
	}
	
}

/*
 * Holds a theme number and x and y position strings, defaulting to "17", "0" and "-1"; nothing
 * here converts them to numbers.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrThemeSetVO {
	public String theme_no;
	public String theme_pos_x;
	public String theme_pos_y;

	// default constructor
	public TbAndrThemeSetVO(){
		this.theme_no = "17";
		this.theme_pos_x = "0";
		this.theme_pos_y = "-1";
	}
	
}

/*
 * Plain holder for one block log entry; the constructor leaves every String field null.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrBlockLogVO {
	public String tel_no;
	public String reg_date;
	public String div_date;
	public String block_flg;
	public String block_type;	//Block(0)/Allow(1) 정보

	// default constructor
	public TbAndrBlockLogVO(){
	}
	
}

/*
 * Holds ten block-setting flags as strings. The constructor sets every flag to "0", so a new
 * object carries no null flags and callers compare string values rather than integers.
 */
package com.cyvelix.evine.who.db.vo;

public class TbAndrBlockSetVO {
	public String flag1;	//전체키
	public String flag2;	//공식 스팸 번호
	public String flag3;
	public String flag4;
	public String flag5;
	public String flag6;
	public String flag7;
	public String flag8;
	public String flag9;
	public String flag10;

	// default constructor
	public TbAndrBlockSetVO(){
		this.flag1 = "0";		
		this.flag2 = "0";
		this.flag3 = "0";
		this.flag4 = "0";
		this.flag5 = "0";
		this.flag6 = "0";
		this.flag7 = "0";
		this.flag8 = "0";
		this.flag9 = "0";
		this.flag10 = "0";
	}
	
}

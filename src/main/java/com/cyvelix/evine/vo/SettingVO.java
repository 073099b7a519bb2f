/*
 * Ten setting flags, flag1 through flag10, held as strings that each default to "0" until changed.
 */
package com.cyvelix.evine.vo;

public class SettingVO {
	
	//settingFlag
	public String flag1 = "0";
	public String flag2 = "0";

	public String flag3 = "0";
	public String flag4 = "0";
	public String flag5 = "0";
	public String flag6 = "0";
	public String flag7 = "0";
	public String flag8 = "0";
	public String flag9 = "0";
	public String flag10 = "0";

}

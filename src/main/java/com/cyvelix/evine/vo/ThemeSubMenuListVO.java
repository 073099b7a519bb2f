/*
 * One theme sub-menu item: ID, title, description and a checked flag that defaults to false.
 */
package com.cyvelix.evine.vo;

public class ThemeSubMenuListVO 
{
	public String subMenuListID;
	public String subMenuTitle;
	public String subMenuDescription;
	public boolean subMenuChkFlg;
	
}

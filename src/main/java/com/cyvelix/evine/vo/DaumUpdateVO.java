/*
 * Holds name, group, address, homepage and number-to-check strings, each initialised to empty
 * rather than null.
 */
package com.cyvelix.evine.vo;

public class DaumUpdateVO {
	
	public String telName = "";
	public String telGroup = "";
	public String telAddr = "";
	public String homePage = "";
	public String checkTelnum = "";

}

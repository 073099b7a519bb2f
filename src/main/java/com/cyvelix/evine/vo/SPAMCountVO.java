/*
 * Holds the spam yes, no and total counts as strings; all start null.
 */
package com.cyvelix.evine.vo;

public class SPAMCountVO {
	
	public String spam_yes; 
	public String spam_no;
	public String spam_count;
	
}

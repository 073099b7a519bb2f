/*
 * Holds two result strings, HOMECODE and HOMEPAGE; both start null.
 */
package com.cyvelix.evine.vo;

public class ResultHomeTelNoVO {
	
	public String HOMECODE; 
	public String HOMEPAGE; 
	
}

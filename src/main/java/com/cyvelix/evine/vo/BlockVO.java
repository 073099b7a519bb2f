/*
 * Pairs a searched telephone number with a name; both start null.
 */
package com.cyvelix.evine.vo;

public class BlockVO {
	
	public String search_tel_no;
	public String name;

}

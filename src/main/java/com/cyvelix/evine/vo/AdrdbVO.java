/*
 * Holds a single telephone number string, empty by default rather than null.
 */
package com.cyvelix.evine.vo;

public class AdrdbVO {
	
	public String tel_no = "";

}

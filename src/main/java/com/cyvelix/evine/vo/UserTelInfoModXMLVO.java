/*
 * Number-info modification list result: code, list number, total count and a row list that starts
 * empty.
 */
package com.cyvelix.evine.vo;

import java.util.ArrayList;

public class UserTelInfoModXMLVO {

	public String CODE;
	public String LIST_NO;
	public String TOTAL_COUNT;
	
	public ArrayList<UserTelInfoModArrListVO> userTelInfoModArrListVO = new  ArrayList<UserTelInfoModArrListVO>();
	
	public UserTelInfoModXMLVO() {
	}

}

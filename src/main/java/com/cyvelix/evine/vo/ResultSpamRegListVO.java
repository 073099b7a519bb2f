/*
 * Spam registration list result with a code, list number, total count and a row list that starts
 * empty.
 */
package com.cyvelix.evine.vo;

import java.util.ArrayList;

public class ResultSpamRegListVO {
	
	public String CODE;
	public String LIST_NO;
	public String TOTAL_COUNT;
	
	public ArrayList<ArrSpamRegListVO> arrSpamRegListVO = new  ArrayList<ArrSpamRegListVO>();
	
	public ResultSpamRegListVO() {  
	}

}

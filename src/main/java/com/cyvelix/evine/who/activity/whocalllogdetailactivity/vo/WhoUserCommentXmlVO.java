/*
 * Groups five public string fields with a list of WhoUserCommentListVO entries. The list starts
 * empty, so entries can be added without a null check.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

import java.util.ArrayList;

public class WhoUserCommentXmlVO {

	public String LIST_NO;
	public String TOTAL_COUNT;
	public String CODE;
	public String USER_FLG;
	public String USER_TEXT;
	public ArrayList<WhoUserCommentListVO> whoUserCommentListVO = new ArrayList<WhoUserCommentListVO>();

	public WhoUserCommentXmlVO(){
	}
	
}

/*
 * Holds five result strings and a list of WhoCallLogDetail_UserCmtArrListVO entries.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

import java.util.ArrayList;

public class WhoCallLogDetail_UserCmtListVO {

	public String CODE;
	public String USER_FLG;
	public String USER_TEXT;
	public String TOTAL_COUNT;
	public String LIST_NO;
	/**
	 * Starts as an empty list, so entries can be added without a null check.
	 */
	public ArrayList<WhoCallLogDetail_UserCmtArrListVO> userCommentArrListVO = new ArrayList<WhoCallLogDetail_UserCmtArrListVO>();
	
}

/*
 * User comment list result: code, list number, total count, user flag and text, and a comment row
 * list created empty.
 */
package com.cyvelix.evine.vo;

import java.util.ArrayList;

public class UserCommentListVO {
	
	
	public String CODE;
	public String LIST_NO;
	public String TOTAL_COUNT;
	
	public String USER_FLG;
	public String USER_TEXT;
	
	public ArrayList<UserCommentArrListVO> userCommentArrListVO = new  ArrayList<UserCommentArrListVO>();

}

/*
 * Holds one comment entry as string fields; DEL_FLG defaults to "0" and the others to null.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

public class WhoUserCommentListVO {

	public String MST_NO;
	public String USERCOMMENT_ID;
	public String TEXT;
	public String DATE;
	public String REG_USER;
	public String REG_FLG;
	public String DEL_FLG = "0";
	
}

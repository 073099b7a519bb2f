/*
 * Plain data holder for a list request and its reply: every field is a public String except
 * UTXT_LIST, a raw ArrayList whose element type the code does not fix.
 */
package com.cyvelix.evine.who.activity.global.whogsmsautomationlistactivity.vo;

import java.util.ArrayList;

public class WhoGSMSAutoMationListActivityVO {
	public String MSG_ID; 
	public String RES_ID; 
	public String RES_CODE; 
	public String CCODE; 
	public String DEV_NO; 
	public String EMAIL; 
	public String EMAILKEY; 
	public String REG_DATE; 
	public String MST_NO; 
	public String LIST_FLG; 
	public String CMT_FLG; 
	public String VOTE_FLG; 
	public String TEL_NO; 
	public String USER_TXT; 
	public String VOTE_CNT; 
	public String LIST_SIZE; 
	public ArrayList UTXT_LIST; 
	public String UTEL_NO; 
	public String UTXT_TOTAL; 
	public String TYPE_FLG; 
}

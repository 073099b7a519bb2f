/*
 * Plain data holder with public, mutable string fields for one request or reply of an automation
 * list exchange; the raw UTXT_LIST holds child entries and stays null until something assigns it.
 */
package com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.vo;

import java.util.ArrayList;

public class WhoGCallAutoMationListActivityVO {
	public String MST_NO;
	public String MSG_ID;
	public String RES_ID;
	public String RES_CODE;
	public String CCODE;
	public String UTXT_TOTAL;
	public String TEL_NO;
	public String UTEL_NO;
	public String USER_TXT;
	public String VOTE_CNT;
	public String VOTE_FLG;
	public String CMT_FLG;
	public String TYPE_FLG;
	public String LIST_FLG;
	public String LIST_SIZE;
	public String REG_DATE;
	public String DEV_NO;
	public String EMAIL;
	public String EMAILKEY;
	/**
	 * Untyped list, so each element needs a cast by its reader.
	 */
	public ArrayList UTXT_LIST = null;
}

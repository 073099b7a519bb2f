/*
 * Public mutable holder of sixteen string fields plus a list, with no behavior.
 */
package com.cyvelix.evine.who.activity.whocalllogdetailactivity.vo;

import java.util.ArrayList;

public class WhoCallLogDetail_ReqUserInfoListVO {

	public String RES_CODE;
	public String RES_ID;
	public String MSG_ID;
	public String LIST_SIZE;
	public String TEL_NO;
	public String LIST_FLG;
	public String MST_NO;
	public String CCODE;
	public String UTEL_NO;			// user tel number
	public String USER_TXT;			// user comment
	public String EMAIL;
	public String EMAILKEY;
	public String REG_DATE;			// User register Date
	public String TYPE_FLG;
	public String VOTE_CNT;
	public String VOTE_FLG;
	
	/**
	 * This is a raw ArrayList, so its element type is unchecked, and it starts null, so readers
	 * must create it or null-check it.
	 */
	public ArrayList UTXT_LIST = null;
	
}

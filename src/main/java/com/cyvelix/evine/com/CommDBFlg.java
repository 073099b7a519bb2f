/*
 * String constants for flag values stored in the database. "0" means off and "1" means on, for the
 * init, user-agreement, address-DB-init and spam-search state flags.
 */
package com.cyvelix.evine.com;

public class CommDBFlg { // DB Flg Value 모음
	public static final String STATE_VO_INIT_FLG_OFF 		= "0";
	public static final String STATE_VO_INIT_FLG_ON 		= "1";
	public static final String STATE_VO_USER_AGREE_FLG_OFF 	= "0";
	public static final String STATE_VO_USER_AGREE_FLG_ON 	= "1";
	public static final String STATE_VO_INIT_ADRDB_FLG_OFF 	= "0";
	public static final String STATE_VO_INIT_ADRDB_FLG_ON 	= "1";
	public static final String STATE_VO_SPAM_SEARCH_FLG_OFF = "0";
	public static final String STATE_VO_SPAM_SEARCH_FLG_ON 	= "1";
}

/*
 * Plain holder of device numbers, link code and key, FCM key, log type and agree flag.
 */
package com.cyvelix.evine.who.activity.commnet.vo;

public class VOLinkUser {
	public String USER_DEVNO;
	public String USER_DEVNO_CHG;
	public String LINK_CODE;
	public String LINK_KEY;
	public String REG_DATE;
	public String LOG_TYPE;
	public String FCM_KEY;
	public String AGREE_FLG;
}

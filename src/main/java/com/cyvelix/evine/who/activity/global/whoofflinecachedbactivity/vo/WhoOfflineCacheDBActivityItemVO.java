/*
 * One cached entry parsed from a CACHE_LIST array element; each field keeps the raw string from
 * the JSON.
 */
package com.cyvelix.evine.who.activity.global.whoofflinecachedbactivity.vo;

public class WhoOfflineCacheDBActivityItemVO {
	public String CCODE;
	public String TEL_NO;
	public String COM_NM;
	public String COM_TYPE;
	public String COM_ADDRESS;
	public String USER_TXT_ENC;
	public String DISLIKE_CNT;
	public String LIKE_CNT;
}

/*
 * Serves both as the offline cache request, whose MSG_ID, CCODE, UTEL_NO, CACHE_KEY, CACHE_VER,
 * EMAIL and EMAILKEY are sent, and as the parsed reply.
 */
package com.cyvelix.evine.who.activity.global.whoofflinecachedbactivity.vo;

import java.util.ArrayList;

public class WhoOfflineCacheDBActivityVO {
	public String MSG_ID;
	public String RES_ID;
	public String RES_CODE;
	public String CCODE;
	public String UTEL_NO;
	public String CACHE_KEY;
	public String CACHE_CNT;
	public String CACHE_VER;
	public ArrayList<WhoOfflineCacheDBActivityItemVO> CACHE_LIST;
	public String EMAIL; 
	public String EMAILKEY;
}

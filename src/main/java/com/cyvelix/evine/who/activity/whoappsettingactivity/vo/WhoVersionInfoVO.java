/*
 * Plain holder of four public string fields, each starting as the empty string.
 */
package com.cyvelix.evine.who.activity.whoappsettingactivity.vo;

public class WhoVersionInfoVO {
	public String MSG_ID = "";
	public String RES_ID = "";
	public String RES_CODE = "";
	public String LAST_VERSION = "";
}

/*
 * Plain holder of the fields sent in one ad tracking request.
 */
package com.cyvelix.evine.who.activity.commnet.vo;

public class VOAdTracking {

	public String MSG_ID;
	public String AD_NO;
	public String AD_TRACKING_FLG;
	
}

/*
 * Holds a display name and a drawable resource id, returned together by the search-result
 * adapter's name lookup.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo;

public class RetListInfoVO {

	public String DISPLAY_NAME = null;
	public int RES_ICON;
	
}

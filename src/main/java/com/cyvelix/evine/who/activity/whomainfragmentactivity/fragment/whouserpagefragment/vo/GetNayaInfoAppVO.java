/*
 * Holds output fields as public strings, each starting as an empty string, so a field that is
 * never set reads as empty rather than null.
 */
package com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whouserpagefragment.vo;

/**
 * <PRE>
 * GetNayaInfoAppVO
 * </PRE>
 *
 */

public class GetNayaInfoAppVO {

	// [OUT]
	public String RES_ID        = "";
	public String RES_CODE      = "";
	public String TEL_I         = "";
	public String TEL_COMMENT   = "";
	public String TEL_IMAGE     = "";
	public String VIEW_FLG      = "";
	public String IMG_NO        = "";
	public String IMG_URL       = "";

}

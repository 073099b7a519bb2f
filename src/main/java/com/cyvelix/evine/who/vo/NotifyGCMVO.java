/*
 * Carries the text of one push notification, with every text field starting empty and the three
 * flag fields starting at "0", so no field is null.
 */
package com.cyvelix.evine.who.vo;

public class NotifyGCMVO 
{
	
	public String		TITLE;
	public String		NOTI_TITLE;
	public String 		NOTI_MESSAGE;
	public String 		NOTI_URL;
	public String 		NOTI_APP_FLG;
	public String 		NOTI_IMAGE;
	public String 		NOTI_CONNECT;
	public String 		PUSH_TYPE;
	
	public NotifyGCMVO()
	{
		TITLE 		= "";
		NOTI_TITLE 	= "";
		NOTI_MESSAGE= "";
		NOTI_URL 	= "";
		NOTI_APP_FLG = "0";
		NOTI_IMAGE 	= "";
		NOTI_CONNECT= "0";
		PUSH_TYPE 	= "0";
	}
	
}

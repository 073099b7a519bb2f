package com.cyvelix.evine.who.activity.whointroactivity.vo;

/**
 * The device and push token sent with PushGCMTokenKey, one field per JSON key.
 */
public class WhoGCMVO {
	public String DEV_NO = "";
	public String UTEL_NO = "";
	public String GCM_KEY = "";
	public String APP_VERSION = "";
	public String AGENCY = "";
	public String SYS_LANG = "";
	public String OS_VER = "";
	public String MANUF = "";
	public String MODEL = "";
}

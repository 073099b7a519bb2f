package com.cyvelix.evine.who.vo.theme;

/**
 * The theme server's answer with one theme's content.
 */
public class ResponseThemeContentVO {
	public String RES_ID = "";
	public String RES_CODE = "";
	public String THEME_CONTENT = "";
	public String CONTENT_NO = "";
	public String CONTENT = "";
	public String CONTENT_TITLE = "";
}

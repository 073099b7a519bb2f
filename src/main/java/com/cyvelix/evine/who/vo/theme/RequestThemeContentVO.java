package com.cyvelix.evine.who.vo.theme;

/**
 * The request for one theme's content: the operation (MSG_ID) and the theme content code.
 */
public class RequestThemeContentVO {
	public String MSG_ID = "";
	public String THEME_CONTENT = "";
}

package com.cyvelix.evine.who.com;

import java.util.regex.Pattern;

import app.config.ServerHost;

/**
 * Shared constants of the v2 screens: the debug switch that picks test or production servers in
 * ConnectInfo, the HTTP timeouts (ms) of the v2 servlet clients, the theme-store switch, the
 * web-link pattern of received messages and the safe-call help page.
 */
public class CommWhoDefine {

	/** Follows the release switch; true points ConnectInfo at its test server. */
	public static final boolean DEBUG_FLG = CommReleaseDefine.MAIN_DEBUG_FLG;

	public static final int CONNECTION_TIMEOUT_SHORT = 5000;
	public static final int SO_TIMEOUT_SHORT = 5000;
	public static final int CONNECTION_TIMEOUT_LONG = 15000;
	public static final int SO_TIMEOUT_LONG = 15000;

	/** Theme lists come from the Google Play build's theme server. */
	public static final boolean GOOGLE_THEME_FLG = CommReleaseDefine.GOOGLE_UPLOAD_FLG;

	public static final Pattern WEB_URL_PATTERN = android.util.Patterns.WEB_URL;

	public static final String URL_SAFECALL = ServerHost.at("https://notice.callservice.example/WHO2/manual/manualwho.htm");
}

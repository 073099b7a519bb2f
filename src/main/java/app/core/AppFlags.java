package app.core;

import com.cyvelix.evine.who.com.CommReleaseDefine;

/**
 * Release switches of the current screens (the wrapper types are the callers' own).
 */
public abstract class AppFlags {
	public static final Boolean debugEnabled = CommReleaseDefine.MAIN_DEBUG_FLG;
	public static final Boolean isGoogleBuild = CommReleaseDefine.GOOGLE_UPLOAD_FLG;
	public static boolean isDebug = CommReleaseDefine.DEBUG_PRINT_FLG;
	public static boolean debugLog = CommReleaseDefine.DEBUG_PRINT_FLG;
	public static boolean logEnabled = CommReleaseDefine.DEBUG_PRINT_FLG;
	public static boolean adFlag = AdConfig.adEnabled;
	public static boolean endAdCheck = CommReleaseDefine.LIMIT_END_AD_VIEW_FLG;
	public static boolean billingEnabled = AdConfig.billingEnabled;
}

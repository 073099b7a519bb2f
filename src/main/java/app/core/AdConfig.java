package app.core;

import com.cyvelix.evine.who.com.CommReleaseDefine;

/**
 * Build switches of the current screens: ads, subscription and billing features, popup dialogs,
 * and the debug ones (log, toast, development servers).
 */
public abstract class AdConfig {
	public static boolean adEnabled = true;
	public static boolean enabled = adEnabled;
	public static boolean popupEnabled = true;
	public static boolean showPopupFlag = true;
	public static boolean useBlockDialog = true;

	public static boolean billingEnabled = true;
	public static boolean subscriptionEnabled = true;
	public static boolean subscriptionAvailable = true;
	public static boolean subscriptionMode = true;
	public static boolean subsActivityEnabled = true;

	public static boolean debugMode = CommReleaseDefine.MAIN_DEBUG_FLG;
	public static boolean debugEnabled = CommReleaseDefine.DEBUG_PRINT_FLG;
	public static boolean debugToast = CommReleaseDefine.DEBUG_PRINT_FLG;
	public static boolean trackingLogEnabled = CommReleaseDefine.DEBUG_AD_PRING_FLG;
	public static boolean useDevServer = CommReleaseDefine.MAIN_DEBUG_FLG;

	/** The ad switch the simple-block screen's back press reads: on, as adEnabled. */
	public static boolean isAdConfigLoaded = adEnabled;
}

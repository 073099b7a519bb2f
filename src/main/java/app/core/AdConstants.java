package app.core;

import com.cyvelix.evine.who.R;

/**
 * Ad settings the current screens read: whether ads run, the progress style of the splash's
 * loading dialog, and the HTTP timeouts (ms) of the ad and log senders.
 */
public abstract class AdConstants {
	public static final boolean adEnabled = AdConfig.adEnabled;
	public static final int adSlotId = R.drawable.com_who_screen_progressbar_custom_style;

	public static final int connectTimeout = NetConfig.connectTimeout;
	public static final int readTimeout = NetConfig.readTimeout;
	public static final int CONNECT_TIMEOUT = connectTimeout;
	public static final int READ_TIMEOUT = readTimeout;

	/** AdPopcorn SSP placement of the exit ad dialog (app/ads2/AdDialog). */
	public static final String popcornPlacementId = "who_exit_native";
	/** Coupang banner unit of the same dialog. */
	public static final String coupangBannerUnitId = "who_exit_banner";

	// Ad units and placements of the after-call and SMS popups' ad waterfall.
	public static final String ONNURI_AD_UNIT = "who_popup_native";
	public static final String UNIT_ID_SMS = "who_sms_native";
	public static final String SSP_PLACEMENT_ID = "who_popup_ssp";
	public static final String SSP2_PLACEMENT_ID = "who_popup_ssp2";
	public static final String SMS_SSP_PLACEMENT_ID = "who_sms_ssp";
	public static final String SMS_SSP2_PLACEMENT_ID = "who_sms_ssp2";
	/** The waterfall used when the ad server gives none: type&flag items, ':'-separated. */
	public static final String DEFAULT_AD_SET = "2&1:6&1:90&1";

	public static final String CASH_BANNER_ID = "CASH_BANNER";

	/** The cash-button banner; null for an unknown id. */
	public static app.banner.BannerInfo getBannerInfo(String id) {
		if (CASH_BANNER_ID.equals(id)) {
			return new app.banner.BannerInfo(id, R.mipmap.ic_launcher);
		}
		return null;
	}
}

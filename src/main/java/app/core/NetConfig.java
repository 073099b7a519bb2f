package app.core;

import java.util.regex.Pattern;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoDefine;

import app.config.ServerHost;

/**
 * Network settings of the current screens: the server switches, the HTTP timeouts (ms), the style
 * of the loading dialogs they show while a request runs (ScreenLoadProgressDialog.show), the two
 * fixed web addresses and the phone-number pattern of message texts.
 */
public abstract class NetConfig {
	/** Both follow the release debug switch; true selects the development servers. */
	public static final boolean devServer = CommWhoDefine.DEBUG_FLG;
	public static final boolean isTestServer = CommWhoDefine.DEBUG_FLG;

	public static final int connectTimeout = CommWhoDefine.CONNECTION_TIMEOUT_LONG;
	public static final int readTimeout = CommWhoDefine.SO_TIMEOUT_LONG;
	public static final int CONNECT_TIMEOUT = connectTimeout;
	public static final int READ_TIMEOUT = readTimeout;
	public static final int searchConnectTimeout = CommWhoDefine.CONNECTION_TIMEOUT_SHORT;
	public static final int requestConnectTimeout = CommWhoDefine.CONNECTION_TIMEOUT_SHORT;
	public static final int requestReadTimeout = CommWhoDefine.SO_TIMEOUT_SHORT;
	public static final int pushConnectTimeout = connectTimeout;
	public static final int pushReadTimeout = readTimeout;

	/** The progress drawable every loading dialog shows; the names are the callers' own. */
	public static final int KEEP_CONNECT_TIMEOUT = R.drawable.com_who_screen_progressbar_custom_style;
	public static final int PROGRESS_OPTION = KEEP_CONNECT_TIMEOUT;
	public static final int LOADING_TYPE = KEEP_CONNECT_TIMEOUT;
	public static final int defaultFlag = KEEP_CONNECT_TIMEOUT;
	public static final int defaultMessage = KEEP_CONNECT_TIMEOUT;
	public static final int defaultText = KEEP_CONNECT_TIMEOUT;
	public static final int defaultTitle = KEEP_CONNECT_TIMEOUT;
	public static final int dialogStyle = KEEP_CONNECT_TIMEOUT;
	public static final int loadingDialogOption = KEEP_CONNECT_TIMEOUT;
	public static final int loadingMessage = KEEP_CONNECT_TIMEOUT;
	public static final int loadingMode = KEEP_CONNECT_TIMEOUT;
	public static final int loadingOption = KEEP_CONNECT_TIMEOUT;
	public static final int loadingText = KEEP_CONNECT_TIMEOUT;
	public static final int progressMessage = KEEP_CONNECT_TIMEOUT;
	public static final int progressStyle = KEEP_CONNECT_TIMEOUT;
	public static final int progressType = KEEP_CONNECT_TIMEOUT;
	public static final int timeout = KEEP_CONNECT_TIMEOUT;

	/** A notice link equal to this opens in the browser instead of the in-app viewer. */
	public static final String externalUrl = "https://play.google.com/store/apps/details?id=com.cyvelix.evine.who";
	public static final String EXTERNAL_URL = externalUrl;
	/** The service's help site, opened in the browser from the settings. */
	public static final String helpUrl = ServerHost.at("https://notice.callservice.example/WHO2/faq/faqwho.htm");

	/** A phone number inside a message text. */
	public static final Pattern phonePattern = android.util.Patterns.PHONE;
}

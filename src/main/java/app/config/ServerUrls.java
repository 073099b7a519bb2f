/*
 * Holds the server endpoint URLs as static strings filled once, when the class is first
 * initialized. AdConfig.debugMode picks the dev or main host for the first group of Who2Server and
 * notice URLs, while NetConfig.devServer decides each later group, so the two flags can leave one
 * group on a dev host and another on a main host. After all fields are set, ServerHost.rebase is
 * given this class.
 */
package app.config;

import app.core.AdConfig;
import app.core.NetConfig;

/**
 * Being abstract, the class cannot be instantiated; it is used only through its static fields.
 */
public abstract class ServerUrls {
	public static String callAndroidUrl;
	
	public static String callAndroid2Url;
	public static String callAndrServletWho2Url;
	public static String callAndrServletWho2EncUrl;
	public static String whoNewServletUrl;
	public static String who2NewAndrServletEncUrl;
	public static String noticeUrl;
	public static String publicAndrServletEncUrl;
	public static String smsServletUrl;

	public static String bizAndroidUrl;
	public static String bizDefaultUrl;
	public static String analyticsUrl;
	
	public static String mainCallAndroid2Url;

	public static String themeUrl;
	public static String themeContentUrl;
	public static String gcmServletUrl;
	public static String adServletUrl;
	public static String adTkServletUrl;

	public static String aiServletUrl;
	public static String aiServletEncUrl;
	public static String who2AiServletUrl;
	public static String bizBaseUrl;

	public static String defaultAiServletUrl;

	static {
		// Both flags are read during static initialization, so AdConfig and NetConfig must hold
		// their values before this class is first touched; changing them afterwards does not
		// change these URLs.
		if (AdConfig.debugMode) {
			callAndroid2Url = "http://dev.example:9092/Who2Server/CallAndroid2";
			callAndroidUrl = "http://dev.example:9092/Who2Server/CallAndroid";
			callAndrServletWho2Url = "http://dev.example:9092/Who2Server/CallAndrServletWho2";
			callAndrServletWho2EncUrl = "http://dev.example:9092/Who2Server/CallAndrServletWho2Enc";
			whoNewServletUrl = "http://dev.example:9092/Who2Server/WhoNewServlet";
			who2NewAndrServletEncUrl = "http://dev.example:9092/Who2Server/Who2NewAndrServletEnc";
			noticeUrl = "https://notice.example/Who2Notice/CallAndrServlet";
			publicAndrServletEncUrl = "http://dev.example:9092/Who2Server/Who2PublicAndrServletEnc";
		} else {
			callAndroidUrl = "https://main.example/Who2Server/CallAndroid";
			callAndroid2Url = "https://main.example/Who2Server/CallAndroid2";
			callAndrServletWho2Url = "https://main.example/Who2Server/CallAndrServletWho2";
			callAndrServletWho2EncUrl = "https://main.example/Who2Server/CallAndrServletWho2Enc";
			whoNewServletUrl = "https://main.example/Who2Server/WhoNewServlet";
			who2NewAndrServletEncUrl = "https://main.example/Who2Server/Who2NewAndrServletEnc";
			noticeUrl = "https://notice.example/Who2Notice/CallAndrServlet";
			publicAndrServletEncUrl = "https://main.example/Who2Server/Who2PublicAndrServletEnc";
		}

		if (NetConfig.devServer) {
			smsServletUrl = "http://dev.example:9092/Who2Server/CallAndroidSMSServlet";
		} else {
			smsServletUrl = "https://main.example/Who2Server/CallAndroidSMSServlet";
		}

		if (NetConfig.devServer) {
			bizAndroidUrl = "https://biz.example/WhoBIZAndroid";
			bizDefaultUrl = "https://biz.example/WhoBIZDefault";
			analyticsUrl = "https://analytics.example/WhoAnalytics";
		} else {
			bizAndroidUrl = "https://biz.example/WhoBIZAndroid";
			bizDefaultUrl = "https://biz.example/WhoBIZDefault";
			analyticsUrl = "https://analytics.example/WhoAnalytics";
		}

		if (NetConfig.devServer) {
			mainCallAndroid2Url = "http://dev.example:9092/Who2Server/CallAndroid2";
		} else {
			mainCallAndroid2Url = "https://main.example/Who2Server/CallAndroid2";
		}

		if (NetConfig.devServer) {
			themeUrl = "http://dev.example:9092/Who2Theme/CallAndrServlet";
			// The two %s slots take, in order, the tc value and the cno value when the string is
			// formatted.
			themeContentUrl = "http://dev.example:9092/Who2ThemeContent/themecontent?tc=%s&cno=%s";
		} else {
			themeUrl = "https://theme.example/CallAndrServlet";
			themeContentUrl = "https://themecontent.example/themecontent?tc=%s&cno=%s";
		}

		if (NetConfig.devServer) {
			gcmServletUrl = "https://gcm.example/GCMServlet";
			adServletUrl = "https://gcm.example/ADServlet";
			adTkServletUrl = "https://gcm.example/ADTkServlet";
		} else {
			gcmServletUrl = "https://gcm.example/GCMServlet";
			adServletUrl = "https://gcm.example/ADServlet";
			adTkServletUrl = "https://gcm.example/ADTkServlet";
		}

		if (NetConfig.devServer) {
			bizBaseUrl = "https://biz.example/";
		} else {
			bizBaseUrl = "https://biz.example/";
		}

		// Each AI field is assigned first here and then overwritten by one of the two branches, so
		// its value after initialization always comes from a branch.
		aiServletUrl = "";
		if (NetConfig.devServer) {
			aiServletUrl = "https://ai.example/WhoAIServlet";
		} else {
			aiServletUrl = "https://ai.example/WhoAIServlet";
		}


		aiServletEncUrl = "";
		if (NetConfig.devServer) {
			// In dev mode this endpoint is a plain-http address with a literal IP and port rather
			// than a host name.
			aiServletEncUrl = "http://203.0.113.10:9092/WhoAIServer/WhoAIServletEnc";
		} else {
			aiServletEncUrl = "https://ai.example/WhoAIServletEnc";
		}

		who2AiServletUrl = "";
		if (NetConfig.devServer) {
			who2AiServletUrl = "https://main.example/Who2Server/WhoAIServlet";
		} else {
			who2AiServletUrl = "https://main.example/Who2Server/WhoAIServlet";
		}

		// Copies the string reference held at this moment; assigning aiServletEncUrl later does
		// not update defaultAiServletUrl.
		defaultAiServletUrl = aiServletEncUrl;

		// Runs last, after every field above holds its initializer value, and receives the class
		// object rather than the values themselves.
		ServerHost.rebase(ServerUrls.class);
	}
}

/*
 * Holds every server address the app talks to: fixed domains, page addresses and contact
 * constants, plus public static request URLs that the static block fills once when the class
 * loads. Each URL group is chosen by CommWhoDefine.DEBUG_FLG, either a plain http test host and
 * port form or a production https domain form. Java runs the static initializers top to bottom, so
 * every constant used by the block is set before it runs. As its last step the block passes the
 * class to ServerHost.rebase.
 */
package com.cyvelix.evine.who.net;

import com.cyvelix.evine.who.com.CommWhoDefine;

import app.config.ServerHost;

public class ConnectInfo {
	
	/**
	 * Built by a method call, so it is not a compile-time constant and gets its value during class
	 * initialization. It must stay declared above the page addresses that concatenate it, because
	 * statics are initialized in textual order.
	 */
	private static final String WHO_NOTICE_URL = ServerHost.at("http://notice.callservice.example/WHO2");
	
	public static final String IDC_KR_DOMAIN_MAIN = "https://main.callservice.example";
	public static final String IDC_KR_DOMAIN_NOTICE = "https://notice.callservice.example";
	public static final String IDC_KR_DOMAIN_GCM = "https://gcm.callservice.example";
	public static final String IDC_KR_DOMAIN_THEME = "https://theme.callservice.example";
	public static final String IDC_KR_DOMAIN_THEMECONTENT = "https://themecontent.callservice.example";
	public static final String IDC_KR_DOMAIN_BIZ = "https://biz.callservice.example";
	public static final String IDC_KR_DOMAIN_ANALYTICS = "https://analytics.callservice.example";
	public static final String IDC_KR_DOMAIN_AI = "https://ai.callservice.example";

	/**
	 * These aliases point at the domain constants, so changing one domain constant moves every
	 * production URL built from its alias.
	 */
	public static final String WHO_SERVER_DOMAIN = IDC_KR_DOMAIN_MAIN;
	/**
	 * Same notice domain and /WHO2 path as the value passed to ServerHost.at above, but built by
	 * plain concatenation without that call.
	 */
	public static final String WHO_SERVER_HTML = IDC_KR_DOMAIN_NOTICE + "/WHO2";
	public static final String WHOBIZ_SERVER_DOMAIN = IDC_KR_DOMAIN_BIZ;
	public static final String WHOBIZ_ANALYTICS_SERVER_DOMAIN = IDC_KR_DOMAIN_ANALYTICS;

	public static final String GCM_SERVER_DOMAIN = IDC_KR_DOMAIN_GCM;
	
	public static final String WHO_SERVER_NOTICE = IDC_KR_DOMAIN_NOTICE;
	
	public static final String WHOBIZ_SERVER_IP_TEST = "203.0.113.10";
	/**
	 * Each page address is WHO_NOTICE_URL plus a fixed path, so all of them follow whatever value
	 * ServerHost.at returned.
	 */
	public static final String AGREE1_WEB_ADRESS = WHO_NOTICE_URL + "/agree/agree1.htm";
	public static final String AGREE2_WEB_ADRESS = WHO_NOTICE_URL + "/agree/agree2.htm";
	public static final String AGREE3_WEB_ADRESS = WHO_NOTICE_URL + "/agree/agree3.htm";
	public static final String APPINFO_WEB_ADRESS = WHO_NOTICE_URL + "/appinfo/appinfowho.htm";
	public static final String OPENSOURCE_WEB_ADRESS = WHO_NOTICE_URL + "/appinfo/opensource.htm";
	public static final String SECURITY_HELP_ADRESS = WHO_NOTICE_URL + "/appinfo/securityhelp.htm";
	public static final String CLAIMSUPPORT_WEB_ADRESS = WHO_NOTICE_URL + "/agree/claimsupport.htm";
	public static final String OPERATIONSUPPORT_WEB_ADRESS = WHO_NOTICE_URL + "/agree/operationsupport.htm";
	public static final String MANUAL_WEB_ADRESS = WHO_NOTICE_URL + "/manual/manualwho.htm";
	public static final String FAQ_WEB_ADRESS = WHO_NOTICE_URL + "/faq/faqwho.htm";
	public static final String NOTICE_WEB_ADRESS = WHO_NOTICE_URL + "/notice/noticewho.htm";
	public static final String ADMIN_EMAIL_GLOBAL = "help@callservice.example";
	public static final String ADMIN_EMAIL = "admin@company.example";
	public static final String DAUMADDRESS_API_ADRESS = WHO_NOTICE_URL + "/address/example_address.htm";

	public static final String MOYA_HOMEPAGE = "http://www.product.example/";
	public static final String MOYA_MOBILE_HOMEPAGE = "http://m.product.example/";
	public static final String COMPANY_HOMEPAGE = "http://www.company.example/";
	
	public static final String MOYA_FACEBOOK = "https://www.facebook.com/examplecalling?fref=ts/";
	public static final String MOYA_BLOG = "https://blog.naver.com/examplecall/";
	
	//회원정보 서버 정보(test 환경 구축 위해서 필요)
	public static final String WHO_CONTEXT = "/Who2Server";
	public static final String WHO_NOTICE_CONTEXT = "/Who2Notice";
	public static final String TEST_SERVER_IP = "203.0.113.10";
	/**
	 * There are three port constants, so the main, notice and biz test servers can be moved apart
	 * even though they now share one value.
	 */
	public static final String TEST_SERVER_PORT = "9099";
	public static final String TEST_SERVER_PORT2 = "9099";
	public static final String TEST_SERVER_PORT3 = "9099";

	/**
	 * These fields are not final and are written only in the static block below; every one of them
	 * is assigned in both the debug and release branch.
	 */
	public static String REQ_SERVLET_URL2;
	public static String REQ_SERVLET_URL;
	public static String REQ_SERVLET_URL_WHO2ENC;
	public static String REQ_SERVLET_URL_NOTICE;
	public static String REQ_SERVLET_URL_WHO2_NEWSCH;
	public static String REQ_SMS_SERVLET_URL;
	
	public static String REQ_SERVLET_URL_BIZ;
	public static String REQ_SERVLET_URL_BIZ_RESULT;
	public static String REQ_SERVLET_URL_ANALYTICS;
	
	public static String REQ_SERVLET_URL_WHO2;
	public static String REQ_SERVLET_URL_WHO2NEWENC;
	
	public static final String CUSTOMPOPUP_SERVER_DOMAIN = IDC_KR_DOMAIN_THEME;
	public static final String THEMECONTENT_DETAIL_CONTEXT = "/Who2ThemeContent";
	public static final String CUSTOMPOPUP_CONTEXT = "/Who2Theme";
	public static final String CUSTOMPOPUP_TEST_SERVER_IP = "203.0.113.10";
	public static String REQ_SERVLET_URL_CUSTOMPOPUP;
	public static String REQ_SERVLET_URL_CUSTOMPOPUP_GET_THEME_CONTENT;
	
	
	public static final String GCM_CONTEXT = "/Who2GCM";
	public static final String CUSTOMPOPUP_THEMECONTENT_SERVER_DOMAIN = IDC_KR_DOMAIN_THEMECONTENT;
	public static String REQ_SERVLET_URL_GCM_SERVER;
	public static String REQ_SERVLET_URL_AD_SERVER;
	public static String REQ_SERVLET_URL_AD_TRACKING_SERVER;
	public static String REQ_SERVLET_URL_NAYA;		//나야전화번호 상담 기능.
	
	public static String REQ_SERVLET_URL_SAFENUM;		//세이프넘버 기능.

	public static String REQ_SERVLET_URL_AI_PRIVATE;
	public static String REQ_SERVLET_URL_AI_PRIVATE_ENC;

	public static String REQ_SERVLET_URL_AI;

	static {
		
		// The debug branch builds http URLs from the test IP and port. The release branch builds
		// them from the https domain constants.
		if (CommWhoDefine.DEBUG_FLG) {
			REQ_SERVLET_URL2 = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT + WHO_CONTEXT + "/CallAndroid2";
			REQ_SERVLET_URL = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT + WHO_CONTEXT + "/CallAndroid";
			REQ_SERVLET_URL_WHO2 = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT + WHO_CONTEXT + "/CallAndrServletWho2";
			REQ_SERVLET_URL_WHO2ENC = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT + WHO_CONTEXT + "/CallAndrServletWho2Enc";
			REQ_SERVLET_URL_WHO2NEWENC = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT + WHO_CONTEXT + "/WhoNewServlet";  
			REQ_SERVLET_URL_NOTICE = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT2 + WHO_NOTICE_CONTEXT + "/CallAndrServlet";

			REQ_SERVLET_URL_WHO2_NEWSCH = WHO_SERVER_DOMAIN + "/Who2Server/Who2NewAndrServletEnc";
			
		} else {
			// Release form, for example WHO_SERVER_DOMAIN + /Who2Server/CallAndroid.
			REQ_SERVLET_URL = WHO_SERVER_DOMAIN + WHO_CONTEXT + "/CallAndroid";
			REQ_SERVLET_URL2 = WHO_SERVER_DOMAIN + WHO_CONTEXT + "/CallAndroid2";
			REQ_SERVLET_URL_WHO2 = WHO_SERVER_DOMAIN + WHO_CONTEXT + "/CallAndrServletWho2";
			REQ_SERVLET_URL_WHO2ENC = WHO_SERVER_DOMAIN + WHO_CONTEXT + "/CallAndrServletWho2Enc";
			REQ_SERVLET_URL_WHO2NEWENC = WHO_SERVER_DOMAIN + WHO_CONTEXT + "/WhoNewServlet";
			REQ_SERVLET_URL_NOTICE = WHO_SERVER_NOTICE + WHO_NOTICE_CONTEXT + "/CallAndrServlet";
			REQ_SERVLET_URL_WHO2_NEWSCH = WHO_SERVER_DOMAIN + "/Who2Server/Who2NewAndrServletEnc";
		}
		
		if (CommWhoDefine.DEBUG_FLG) {
			REQ_SMS_SERVLET_URL = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT + WHO_CONTEXT + "/CallAndroidSMSServlet";
		} else {
			REQ_SMS_SERVLET_URL = WHO_SERVER_DOMAIN + WHO_CONTEXT + "/CallAndroidSMSServlet";
		}
		
		if (CommWhoDefine.DEBUG_FLG) {
			// Biz test URLs use TEST_SERVER_PORT3 and spell out the /WhoBIZAppServer context. The
			// release forms below append the servlet straight to the biz or analytics domain.
			REQ_SERVLET_URL_BIZ = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT3 + "/WhoBIZAppServer/WhoBIZAndroid";
			REQ_SERVLET_URL_BIZ_RESULT = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT3 + "/WhoBIZAppServer/WhoBIZDefault";
			REQ_SERVLET_URL_ANALYTICS = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT3 + "/WhoBIZAnal/WhoAnalytics";
		} else {
			REQ_SERVLET_URL_BIZ = WHOBIZ_SERVER_DOMAIN + "/WhoBIZAndroid";
			REQ_SERVLET_URL_BIZ_RESULT = WHOBIZ_SERVER_DOMAIN + "/WhoBIZDefault";
			REQ_SERVLET_URL_ANALYTICS = WHOBIZ_ANALYTICS_SERVER_DOMAIN + "/WhoAnalytics";
		}
		
		if (CommWhoDefine.DEBUG_FLG) {
			// In each mode this resolves to the same string as REQ_SERVLET_URL2.
			REQ_SERVLET_URL_NAYA = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT + WHO_CONTEXT + "/CallAndroid2";
		} else {
			REQ_SERVLET_URL_NAYA = WHO_SERVER_DOMAIN + WHO_CONTEXT + "/CallAndroid2";
		}
		
		if (CommWhoDefine.DEBUG_FLG) {
			// Uses CUSTOMPOPUP_TEST_SERVER_IP, which is separate from TEST_SERVER_IP, so the theme
			// test host can be changed on its own.
			REQ_SERVLET_URL_CUSTOMPOPUP = "http://" + CUSTOMPOPUP_TEST_SERVER_IP + ":" + TEST_SERVER_PORT + CUSTOMPOPUP_CONTEXT + "/CallAndrServlet";
			// A template with two %s placeholders, filled in order with the tc and cno query
			// values, for example through String.format, before the request is made.
			REQ_SERVLET_URL_CUSTOMPOPUP_GET_THEME_CONTENT = "http://" + CUSTOMPOPUP_TEST_SERVER_IP + ":" + TEST_SERVER_PORT + THEMECONTENT_DETAIL_CONTEXT + "/themecontent?tc=%s&cno=%s";
		} else {
			// The release form omits CUSTOMPOPUP_CONTEXT: debug gives
			// host:port/Who2Theme/CallAndrServlet, while release gives the theme domain followed
			// by /CallAndrServlet.
			REQ_SERVLET_URL_CUSTOMPOPUP = CUSTOMPOPUP_SERVER_DOMAIN + "/CallAndrServlet";
			// Takes its host from the separate theme-content domain, not from
			// CUSTOMPOPUP_SERVER_DOMAIN.
			REQ_SERVLET_URL_CUSTOMPOPUP_GET_THEME_CONTENT = CUSTOMPOPUP_THEMECONTENT_SERVER_DOMAIN + "/themecontent?tc=%s&cno=%s";
		}
		
		if (CommWhoDefine.DEBUG_FLG) {
			// The push and ad endpoints share the GCM domain in release and the /Who2GCM context
			// on the popup test host in debug.
			REQ_SERVLET_URL_GCM_SERVER = "http://" + CUSTOMPOPUP_TEST_SERVER_IP + ":" + TEST_SERVER_PORT + GCM_CONTEXT + "/GCMServlet";
			REQ_SERVLET_URL_AD_SERVER = "http://" + CUSTOMPOPUP_TEST_SERVER_IP + ":" + TEST_SERVER_PORT + GCM_CONTEXT + "/ADServlet";
			REQ_SERVLET_URL_AD_TRACKING_SERVER = "http://" + CUSTOMPOPUP_TEST_SERVER_IP + ":" + TEST_SERVER_PORT + GCM_CONTEXT + "/ADTkServlet";
		} else {
			REQ_SERVLET_URL_GCM_SERVER = GCM_SERVER_DOMAIN + "/GCMServlet";
			REQ_SERVLET_URL_AD_SERVER = GCM_SERVER_DOMAIN + "/ADServlet";
			REQ_SERVLET_URL_AD_TRACKING_SERVER = GCM_SERVER_DOMAIN + "/ADTkServlet";
		}
		
		if (CommWhoDefine.DEBUG_FLG) {
			// Both branches end in a slash, unlike the other URLs, so any path joined to this
			// value should not begin with one.
			REQ_SERVLET_URL_SAFENUM = "http://" + TEST_SERVER_IP + ":" + TEST_SERVER_PORT3 + "/WhoBIZAppServer/";
		} else {
			REQ_SERVLET_URL_SAFENUM = "https://biz.callservice.example/";
		}

		REQ_SERVLET_URL_AI_PRIVATE = "";	//개인전화번호용
		if (CommWhoDefine.DEBUG_FLG) {
			// The AI test URLs use a literal port instead of the TEST_SERVER_PORT constants, so
			// editing those constants leaves these three URLs unchanged.
			REQ_SERVLET_URL_AI_PRIVATE = "http://" + TEST_SERVER_IP + ":9092" + "/WhoAIServer/WhoAIServlet";
		} else {
			REQ_SERVLET_URL_AI_PRIVATE = IDC_KR_DOMAIN_AI + "/WhoAIServlet";
		}

		REQ_SERVLET_URL_AI_PRIVATE_ENC = "";	//개인전화번호암호화용
		if (CommWhoDefine.DEBUG_FLG) {
			REQ_SERVLET_URL_AI_PRIVATE_ENC = "http://" + TEST_SERVER_IP + ":9092" + "/WhoAIServer/WhoAIServletEnc";
		} else {
			// This is the encrypted-path variant of the private AI URL, differing only in the Enc
			// suffix.
			REQ_SERVLET_URL_AI_PRIVATE_ENC = IDC_KR_DOMAIN_AI + "/WhoAIServletEnc";
		}

		REQ_SERVLET_URL_AI = "";
		if (CommWhoDefine.DEBUG_FLG) {
			// This is served under the main server's /Who2Server context, not the AI domain used
			// by the two private AI URLs.
			REQ_SERVLET_URL_AI = "http://" + TEST_SERVER_IP + ":9092" + "/Who2Server/WhoAIServlet";
		} else {
			REQ_SERVLET_URL_AI = WHO_SERVER_DOMAIN + "/Who2Server/WhoAIServlet";
		}
		
		// This is the last statement of class initialization, reached after every request URL
		// field has received its mode-specific value.
		ServerHost.rebase(ConnectInfo.class);
	}

}

/*
 * Maps web-page request codes, such as notice, FAQ, agreements and home pages, to fixed page URLs.
 * getWEB_PAGE_REDIRECT looks the code up in HM_WEBPAGE_KR_CODE, logs the result and returns it.
 * The same table answers for every region value passed in.
 */
package com.cyvelix.evine.who.net;

import com.cyvelix.evine.who.evainlib.DebugPrint;

import java.util.HashMap;

public class ConnectInfoGlobalWeb {
	/*
	 * Constant
	 */
	public static final String WHO2GN_CONTEXT = "/Who2Notice";	//Context name for notice server
	
	/**
	 * Request codes that act as keys into HM_WEBPAGE_KR_CODE. A caller passes one of these as
	 * requestCode.
	 */
	public static final String WHO2GN_WEBPARAM_NOTCIE = "NOTICE";
	public static final String WHO2GN_WEBPARAM_FAQ = "FAQ";
	public static final String WHO2GN_WEBPARAM_AGREE1 = "AGREE1";
	public static final String WHO2GN_WEBPARAM_AGREE2 = "AGREE2";
	public static final String WHO2GN_WEBPARAM_AGREE3 = "AGREE3";
	public static final String WHO2GN_WEBPARAM_OPERATION = "OPERATION";
	public static final String WHO2GN_WEBPARAM_CLAIM = "CLAIM";
	public static final String WHO2GN_WEBPARAM_APPINFO = "APPINFO";
	public static final String WHO2GN_WEBPARAM_OPENSOURCE = "OPENSOURCE";
	public static final String WHO2GN_WEBPARAM_SECURITYHELP = "SECURITYHELP";
	public static final String WHO2GN_WEBPARAM_COMHOME = "COMHOME";
	public static final String WHO2GN_WEBPARAM_APPHOME = "APPHOME";
	public static final String WHO2GN_WEBPARAM_APPMHOME = "APPMHOME";
	public static final String WHO2GN_WEBPARAM_FACEBOOK = "FACEBOOK";
	public static final String WHO2GN_WEBPARAM_BLOG = "BLOG";
	public static final String WHO2GN_WEBPARAM_FFAQ = "FFAQ";
	
	/**
	 * Built with double-brace initialization. The final modifier fixes only the reference, so the
	 * entries can still be changed by put calls elsewhere.
	 */
	public static final HashMap<String, String> HM_WEBPAGE_KR_CODE = new HashMap<String, String>() {
		{
			put(WHO2GN_WEBPARAM_NOTCIE, "http://idc-kr-notice.callnotice.example/WHO2/notice/noticewho.htm");
			put(WHO2GN_WEBPARAM_FAQ, "http://idc-kr-notice.callnotice.example/WHO2/manual/manualwho.htm");
			put(WHO2GN_WEBPARAM_AGREE1, "http://idc-kr-notice.callnotice.example/WHO2/agree/agree1.htm");
			put(WHO2GN_WEBPARAM_AGREE2, "http://idc-kr-notice.callnotice.example/WHO2/agree/agree2.htm");
			put(WHO2GN_WEBPARAM_AGREE3, "http://idc-kr-notice.callnotice.example/WHO2/agree/agree3.htm");
			put(WHO2GN_WEBPARAM_OPERATION, "http://idc-kr-notice.callnotice.example/WHO2/agree/operationsupport.htm");
			put(WHO2GN_WEBPARAM_CLAIM, "http://idc-kr-notice.callnotice.example/WHO2/agree/claimsupport.htm");
			put(WHO2GN_WEBPARAM_APPINFO, "http://idc-kr-notice.callnotice.example/WHO2/appinfo/appinfowho.htm");
			put(WHO2GN_WEBPARAM_OPENSOURCE, "http://idc-kr-notice.callnotice.example/WHO2/appinfo/opensource.htm");
			put(WHO2GN_WEBPARAM_SECURITYHELP, "http://idc-kr-notice.callnotice.example/WHO2/appinfo/securityhelp.htm");
			put(WHO2GN_WEBPARAM_COMHOME, "http://www.company.example/");
			put(WHO2GN_WEBPARAM_APPHOME, "http://www.appweb.example/");
			put(WHO2GN_WEBPARAM_APPMHOME, "http://m.appweb.example/");
			put(WHO2GN_WEBPARAM_FACEBOOK, "https://www.facebook.com/example-app?fref=ts/");
			put(WHO2GN_WEBPARAM_BLOG, "https://blog.naver.com/example-app/");
			put(WHO2GN_WEBPARAM_FFAQ, "http://idc-kr-notice.callnotice.example/WHO2/faq/faqwho.htm");
		}
	};
	
	public static String getWEB_PAGE_REDIRECT(String regionCode, String requestCode) {
		String redirectUrl = "";
		// HashMap.get returns null for a code with no entry, so the initial empty string never
		// reaches the caller. Callers must handle a null redirect URL.
		redirectUrl = ConnectInfoGlobalWeb.HM_WEBPAGE_KR_CODE.get(requestCode);
		ConnectInfoGlobal.getRegionCode(regionCode);
		
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL : " + redirectUrl, 1);
		
		return redirectUrl;
	}
}

/*
 * Maps notice codes to fixed web page URLs for notices, agreements, help and home pages, and
 * getNoticeUrl logs and returns the entry for one code.
 */
package app.config;

import java.util.HashMap;

import app.util2.DebugLog;

public abstract class NoticeUrls {
	/**
	 * A raw HashMap is filled by an anonymous subclass's instance initializer, so lookups return
	 * Object and need a cast; FACEBOOK maps to an empty string rather than being absent.
	 */
	public static final HashMap noticeUrls = new HashMap() { 
		{
			put("NOTICE", 		"http://notice.api.example/WHO2/notice/noticewho.htm");
			put("FAQ", 			"http://notice.api.example/WHO2/manual/manualwho.htm");
			put("AGREE1",		"http://notice.api.example/WHO2/agree/agree1.htm");
			put("AGREE2",		"http://notice.api.example/WHO2/agree/agree2.html");
			put("AGREE2_SHORT",	"http://notice.api.example/WHO2/agree/agree/agree2_short.htm");
			put("AGREE3",		"http://notice.api.example/WHO2/agree/agree3.htm");
			put("OPERATION",	"http://notice.api.example/WHO2/agree/operationsupport.htm");
			put("CLAIM", 		"http://notice.api.example/WHO2/agree/claimsupport.htm");
			put("APPINFO", 		"http://notice.api.example/WHO2/appinfo/appinfowho.htm");
			put("OPENSOURCE", 	"http://notice.api.example/WHO2/appinfo/opensource.htm");
			put("SECURITYHELP", "http://notice.api.example/WHO2/appinfo/securityhelp.htm");
			put("COMHOME", 		"http://www.company.example/");
			put("APPHOME", 		"http://www.app.example/");
			put("APPMHOME", 	"http://m.app.example/");
			put("FACEBOOK", 	"");
			put("BLOG", 		"https://blog.naver.com/example/");
			put("FFAQ", 		"http://notice.api.example/WHO2/faq/faqwho.htm");
		}
	};

	static {
		// Static initializers run in textual order, so the map above is already filled when this
		// class is handed to rebase.
		ServerHost.rebase(NoticeUrls.class);
	}
    
	public static String getNoticeUrl(final String countryCode, final String noticeCode) {
		// An unknown code yields null, and the country code has no effect on which URL comes back.
		final String url = (String) noticeUrls.get(noticeCode);
    	ServerConfig.getRegionCode(countryCode); 
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL : ").append(url).toString(), 1);
		return url;
	}
}

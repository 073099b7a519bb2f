/*
 * Resolves region codes and service URLs for server calls. getRegionCode maps an ISO country code
 * to a region code with a fixed fallback, and findRegionByNumber parses an international dialed
 * number into a calling-code entry, which buildRegionInfoForNumber uses to override the caller's
 * own region. The getServletUrl variants each log and return one ServerUrls field, except the
 * analytics getter, which switches to a fixed development host when AdConfig.useDevServer is set.
 * The static initializer picks servletUrl and servletEncUrl according to NetConfig.isTestServer.
 */
package app.config;

import android.content.Context;

import java.util.HashMap;

import app.core.AdConfig;
import app.core.CommonUtil;
import app.core.CountryDialCodes;
import app.core.NetConfig;
import app.util2.AppUtils;
import app.util2.DebugLog;
import PhoneCodeData.CallingCodeEntry;
import PhoneCodeData.CountryCode;
import PhoneCodeData.RegionInfo;

public abstract class ServerConfig {
	/**
	 * A raw map of named base domains; the static initializer reads WHO2G_DOMAIN from it to build
	 * the production servlet URLs.
	 */
	public static final HashMap domains = new HashMap() {
		{
			put("WHO2G_DOMAIN", "https://app.api.example");
			put("WHO2GP_DOMAIN", "https://plus.api.example");
			put("WHO2GN_DOMAIN", "https://web.api.example");
			put("WHO2GT_DOMAIN", "https://theme.api.example");
			put("WHO2GTC_DOMAIN", "https://themecontent.api.example");
			put("WHO2GA_DOMAIN", "https://analytics.api.example");
			put("WHO2GGCM_DOMAIN", "https://gcm.api.example");
		}

	};
	public static String servletUrl;
	public static String servletEncUrl;

	/**
	 * Fills a RegionInfo with the given country code and the region code from getRegionCode;
	 * exceptions are swallowed, so a partly filled object is still returned.
	 */
	public static RegionInfo buildRegionInfo(String countryCode) {
		RegionInfo result =  new RegionInfo();
		try {
			result.countryCode = countryCode;			
			result.regionCode = getRegionCode(countryCode);
			DebugLog.d("WHO_LOG", new StringBuilder("CCODE: ").append(result.countryCode)
					.append(", REGION_CODE: ").append(result.regionCode)
					.toString(), 1);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Starts from the caller's own country and region. For callers outside KR whose searched
	 * number begins with '+', it then replaces the region and country with those of the number's
	 * calling code, provided an entry with a non-empty region code is found.
	 */
	public static RegionInfo buildRegionInfoForNumber(String myCountryCode, String searchTelNo) {
		RegionInfo result =  new RegionInfo();
		try {
			result.countryCode = myCountryCode;
			result.regionCode = ServerConfig.getRegionCode(myCountryCode);
		} catch (Exception e) { }
		
		try {
			
			if(!"KR".equals(myCountryCode)){
				if (searchTelNo.startsWith("+") || ("KR".equals(result.countryCode) && searchTelNo.startsWith("00"))) {
					CallingCodeEntry callCode = ServerConfig.findRegionByNumber(searchTelNo, result.countryCode);
					// findRegionByNumber returns an empty entry when nothing matches, so this
					// check keeps the caller's own region in that case.
					if (callCode != null && AppUtils.isNotEmpty(callCode.regionCode))
					{	
						DebugLog.d("WHO_LOG", new StringBuilder("CCODE: ").append(callCode.countryCode)
									.append(", REGION CODE: ").append(callCode.regionCode)
									.append(", Area Code: ").append(callCode.areaCode)
									.append(", Country: ").append(callCode.country)
		 							.toString(), 1);
								 
						result.regionCode = callCode.regionCode;
						result.country = callCode.country;
					}
				}
				
				DebugLog.d("WHO_LOG", new StringBuilder("SearchTelNo: ").append(searchTelNo)
						.append(", CCODE: ").append(result.countryCode)
						.append(", REGION_CODE: ").append(result.regionCode)
						.toString(), 1);
			}
			
		} catch (Exception e) { }
		return result;
	}
	
	/**
	 * Returns the first matching entry for the number's calling code. When the number matches no
	 * table, or any exception occurs, such as a number too short for the four-digit slice below,
	 * it returns the empty entry created here.
	 */
	public static CallingCodeEntry findRegionByNumber(String searchTelNo, String myCountryCode) {
		CallingCodeEntry callCode = new CallingCodeEntry();
		
		try {
			
			// A '+82' number dialed from outside KR returns a fixed Korea entry before any table
			// lookup.
			if (searchTelNo.startsWith("+82") && !"KR".equals(myCountryCode)) {
				return new CallingCodeEntry("KR", "A01", "R-SG", "Republic of Korea");
			}
			
			StringBuilder sb = new StringBuilder();
			int searchTelNoSz = searchTelNo.length();
			//번호 파싱
			if (searchTelNo.startsWith("+")) {
				// String.replace removes every '+', not only the leading one; for example, '+4420'
				// becomes '4420'.
				searchTelNo = searchTelNo.replace("+", "");
			} else if (searchTelNo.startsWith("00") && "KR".equals(myCountryCode)) {
				// For example, '001441234' drops three characters to become '441234', while
				// numbers starting '003' or '007' drop five.
				if (searchTelNo.startsWith("003") || searchTelNo.startsWith("007")) {
					searchTelNo = searchTelNo.substring(5, searchTelNoSz); // 5자리 국제전화 식별번호 제거
				} else {
					searchTelNo = searchTelNo.substring(3, searchTelNoSz); // 3자리 국제전화 식별번호 제거
				}
			}
			
			//유효 국가번호 추출
			final String[] compareCCode = {searchTelNo.substring(0, 1), searchTelNo.substring(1, 2) 
										 , searchTelNo.substring(2, 3), searchTelNo.substring(3, 4)};

			//1은 나라가 애매모호해서 별도 처리
			if ("1".equals(compareCCode[0])) {
				
				// After a leading 1, the next three digits are read as an area code; for example,
				// '12125551234' gives '212'. That code is checked against the US set, then the
				// Canada set, then the map keyed by area code, and a miss falls through to the
				// empty entry.
				String areaCode = searchTelNo.substring(1, 4);

				if (CountryDialCodes.usAreaCodes.contains(areaCode)) {
					return new CallingCodeEntry("US", "D01", "R-SG", "United States of America");
				} else if (CountryDialCodes.canadaAreaCodes.contains(areaCode)) {
					return new CallingCodeEntry("CA", "D01", "R-SG", "Canada");
				} else if (CountryDialCodes.caribbeanAreaCodes.containsKey(areaCode)) {
					return (CallingCodeEntry) CountryDialCodes.caribbeanAreaCodes.get(areaCode);
				}
			} else {
				// Tries prefixes of one, two and three digits in that order and returns the first
				// found in countryByDialCode, so a shorter code wins; for example, '4420' tries
				// '4', then '44', then '442'.
				for (int i = 0; i < 3; i ++) {
					sb.append(compareCCode[i]);
					
					if (CountryDialCodes.countryByDialCode.containsKey(sb.toString())) {
						return (CallingCodeEntry) CountryDialCodes.countryByDialCode.get(sb.toString());
					}
				}
			}
		} catch (Exception e) { }
		
		return callCode;
	}
	
	/**
	 * Like the getters below, this ignores countryCode and returns the ServerUrls field as
	 * currently stored, logging it first.
	 */
	public static String getServletUrl(String countryCode) {
		final String url = ServerUrls.callAndroidUrl;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL : ").append(url).toString(), 1);
		return url;
	}
	
	public static String getServletUrl2(String countryCode) {
		final String url = ServerUrls.callAndroid2Url;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL2 : ").append(url).toString(), 1);
		return url;
	}

	public static String getServletUrlAdServer(String countryCode) {
		final String url = ServerUrls.adServletUrl;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL_AD_SERVER : ").append(url).toString(), 1);
		return url;
	}
	
	public static String getServletUrlAdServer2(String countryCode) {
		final String url = ServerUrls.adTkServletUrl;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL_AD_SERVER : ").append(url).toString(), 1);
		return url;
	}
	
	public static String getServletUrlAnalytics(String countryCode) {
		String url;
		if (AdConfig.useDevServer) {
			url = "http://dev.api.example:9092/Who2GBIZAnal/WhoAnalytics";
		} else {
			url = ServerUrls.analyticsUrl;
		}
		
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL_ANALYTICS : ").append(url).toString(), 1);
		return url;
	}
	
	public static String getServletUrlGcmServer(String countryCode) {
		final String url = ServerUrls.gcmServletUrl;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL_GCM_SERVER : ").append(url).toString(), 1);
		return url;
	}

	public static String getServletUrlNotice(String countryCode) {
		final String url = ServerUrls.noticeUrl;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL_NOTICE : ").append(url).toString(), 1);
		return url;
	}
	
	public static String getServletUrlWho2(String countryCode) {
		final String url = ServerUrls.callAndrServletWho2Url;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL_WHO2 : ").append(url).toString(), 1);
		return url;
	}
	
	public static String getServletUrlWho2Enc(String countryCode) {
		final String url = ServerUrls.callAndrServletWho2EncUrl;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL_WHO2ENC : ").append(url).toString(), 1);

		return url;
	}
	
	public static String getServletUrlWho2EncAlt(String countryCode) {
		final String url = ServerUrls.whoNewServletUrl;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL_WHO2ENC : ").append(url).toString(), 1);

		return url;
	}

	public static String getServletUrlWho2EncAlt2(String countryCode) {
		final String url = ServerUrls.who2NewAndrServletEncUrl;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL_WHO2ENC : ").append(url).toString(), 1);

		return url;
	}

	public static String getServletUrlWho2Public() {
		final String url = ServerUrls.publicAndrServletEncUrl;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SERVLET_URL_WHO2PUBLIC : ").append(url).toString(), 1);

		return url;
	}
	
	public static String getSmsServletUrl(String countryCode) {
		final String url = ServerUrls.smsServletUrl;
		DebugLog.d("WHO_LOG", new StringBuilder("getREQ_SMS_SERVLET_URL : ").append(url).toString(), 1);
		return url;
	}
	
	/**
	 * Compares the device country code from CommonUtil with 'KR'; a null code counts as not Korea.
	 */
	public static boolean isNotKorea(Context appContext)
	{
		return !"KR".equals(CommonUtil.getCountryCode(appContext));
	}
	
	/**
	 * An unknown country code, or an entry with an empty region code, falls back to 'R-SG'.
	 */
	public static String getRegionCode(String countryCode) {
		CountryCode callCode = (CountryCode) CountryDialCodes.countryByIso.get(countryCode);
    	if (callCode != null && AppUtils.isNotEmpty(callCode.regionCode)) {
    		return callCode.regionCode;
    	} else {
    		return "R-SG";
    	}
    }
		
	/**
	 * This block runs after the domains initializer above, so domains.get already has entries.
	 * NetConfig.isTestServer selects a fixed test host for both URLs; otherwise both are built on
	 * WHO2G_DOMAIN.
	 */
	static
	{
		servletUrl = "";
		if (NetConfig.isTestServer) //테스트
		{
			servletUrl = "http://203.0.113.10:9092/Who2GlobalServer/WhoAIServlet";
		}
		else	//실서비스
		{
			servletUrl = domains.get("WHO2G_DOMAIN") + "/WhoAIServlet";
		}
		
		servletEncUrl = "";
		if (NetConfig.isTestServer) //테스트
		{
			servletEncUrl = "http://203.0.113.10:9092/WhoAIServer/WhoAIServletEnc";
		}
		else //실서비스
		{
			servletEncUrl = domains.get("WHO2G_DOMAIN") + "/WhoAIServletEnc"; 
		}

		// Called last, after servletUrl and servletEncUrl have their values.
		ServerHost.rebase(ServerConfig.class);
	}
}

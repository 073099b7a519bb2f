/*
 * Resolves server endpoint URLs and region data for the networking code. Each endpoint getter
 * checks CommWhoDefine.DEBUG_FLG on every call: when it is set, the getter returns a fixed
 * development endpoint; otherwise it returns the matching ConnectInfo field, and in both cases it
 * logs the choice. getGlobalParam builds a GlobalParamVO by mapping a country code to a region
 * through getRegionCode. For numbers starting with '+', it refines that region with
 * getGlobalTelNo, which matches the number's leading digits against the CommWhoGCodeDefine tables.
 * The shared static state is the Singapore domain map and the two AI URLs derived from it when the
 * class loads.
 */
package com.cyvelix.evine.who.net;

import android.content.Context;

import com.cyvelix.evine.who.com.CommWhoDefine;
import com.cyvelix.evine.who.com.CommWhoGCodeDefine;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import com.cyvelix.evine.who.vo.global.GlobalCCodeVO;
import com.cyvelix.evine.who.vo.global.GlobalParamVO;
import com.cyvelix.evine.who.vo.global.GlobalTelVO;

import java.util.HashMap;

import app.config.ServerHost;

public class ConnectInfoGlobal {
	/**
	 * Region codes. REGION_SG is the fallback in getRegionCode and the region given to every fixed
	 * result built inside getGlobalTelNo.
	 */
	public static final String REGION_KR = "R-KR";
	public static final String REGION_SG = "R-SG";
	
	/**
	 * Keys into HM_REGION_SG_DOMAIN. Only WHO2G_DOMAIN is read in this class, by the AI URL
	 * initializers.
	 */
	public static final String WHO2G_DOMAIN = "WHO2G_DOMAIN";
	public static final String WHO2GP_DOMAIN = "WHO2GP_DOMAIN";	//plus
	public static final String WHO2GN_DOMAIN = "WHO2GN_DOMAIN";	//web
	public static final String WHO2GT_DOMAIN = "WHO2GT_DOMAIN";	//theme
	public static final String WHO2GTC_DOMAIN = "WHO2GTC_DOMAIN";
	public static final String WHO2GA_DOMAIN = "WHO2GA_DOMAIN";
	public static final String WHO2GGCM_DOMAIN = "WHO2GGCM_DOMAIN";

	/**
	 * Built with double-brace initialization, an anonymous HashMap subclass. The final modifier
	 * fixes only the reference, so put calls elsewhere can still change the entries.
	 */
	public static final HashMap<String, String> HM_REGION_SG_DOMAIN = new HashMap<String, String>() {
		{
			put(WHO2G_DOMAIN, "https://ap-southeast-1-w2g-app.callservice.example");
			put(WHO2GP_DOMAIN, "https://ap-southeast-1-w2g-plus.callservice.example");
			put(WHO2GN_DOMAIN, "https://ap-southeast-1-w2g-web.callservice.example");
			put(WHO2GT_DOMAIN, "https://ap-southeast-1-w2g-theme.callservice.example");
			put(WHO2GTC_DOMAIN, "https://ap-southeast-1-w2g-themecontent.callservice.example");
			put(WHO2GA_DOMAIN, "https://ap-southeast-1-w2g-analytics.callservice.example");
			put(WHO2GGCM_DOMAIN, "https://ap-southeast-1-w2g-gcm.callservice.example");
		}
	};
	
	public static final String WHO2G_CONTEXT = "/Who2GlobalServer";
	/**
	 * Assigned in a static block rather than here. Static initializers run in textual order, so
	 * this block must stay below HM_REGION_SG_DOMAIN, or the map would still be null when it is
	 * read.
	 */
	public static String REQ_SERVLET_GLOBAL_URL_AI = "";
	static{
		REQ_SERVLET_GLOBAL_URL_AI = CommWhoDefine.DEBUG_FLG ?  "http://203.0.113.10:9092/Who2GlobalServer/WhoAIServlet" : HM_REGION_SG_DOMAIN.get(WHO2G_DOMAIN) + "/WhoAIServlet";
	}
	public static String REQ_SERVLET_GLOBAL_URL_AI_ENC = "";
    static{
        REQ_SERVLET_GLOBAL_URL_AI_ENC = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9092/WhoAIServer/WhoAIServletEnc" : HM_REGION_SG_DOMAIN.get(WHO2G_DOMAIN) + "/WhoAIServletEnc";
        // Runs after both AI URLs have been assigned, as part of the same class initialization.
        ServerHost.rebase(ConnectInfoGlobal.class);
	}
	/**
	 * Unlike the AI URLs, which are fixed once at class load, each getter reads DEBUG_FLG on every
	 * call. A change to the flag therefore takes effect on the next request. The non-debug value
	 * comes straight from ConnectInfo.
	 */
	public static String getREQ_SERVLET_URL(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GlobalServer/Who2GAndrXMLServlet" : ConnectInfo.REQ_SERVLET_URL;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL : " + result, 1);
		return result;
	}
	
	public static String getREQ_SERVLET_URL2(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GlobalServer/Who2GAndrXMLServlet" : ConnectInfo.REQ_SERVLET_URL2;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL2 : " + result, 1);
		return result;
	}
	
	public static String getREQ_SERVLET_URL_WHO2(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GlobalServer/Who2GAndrServlet" : ConnectInfo.REQ_SERVLET_URL_WHO2;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_WHO2 : " + result, 1);
		return result;
	}
	
	public static String getREQ_SERVLET_URL_WHO2ENC(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GlobalServer/Who2GAndrServletEnc" : ConnectInfo.REQ_SERVLET_URL_WHO2ENC;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_WHO2ENC : " + result, 1);
		return result;
	}
	
	public static String getREQ_SERVLET_URL_WHO2NEWENC(String regionCode) {
		// The debug URL is assembled from WHO2G_CONTEXT, so renaming that context also moves this
		// endpoint and the one in getREQ_SERVLET_URL_WHO2NEWSCH.
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099" + WHO2G_CONTEXT + "/WhoNewServlet" : ConnectInfo.REQ_SERVLET_URL_WHO2NEWENC;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_WHO2ENC : " + result, 1);
		return result;
	}

	public static String getREQ_SERVLET_URL_WHO2NEWSCH(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099" + WHO2G_CONTEXT + "/Who2NewAndrServletEnc" : ConnectInfo.REQ_SERVLET_URL_WHO2_NEWSCH;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_WHO2ENC : " + result, 1);
		return result;
	}
	
	public static String getREQ_SERVLET_URL_NOTICE(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2Notice/CallAndrServlet" : ConnectInfo.REQ_SERVLET_URL_NOTICE;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_NOTICE : " + result, 1);
		return result;
	}
	
	public static String getREQ_SMS_SERVLET_URL(String regionCode){
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GlobalServer/Who2GAndrXMLServlet" : ConnectInfo.REQ_SMS_SERVLET_URL;
		DebugPrint.debugLog("WHO", "getREQ_SMS_SERVLET_URL : " + result, 1);
		return result;
	}
	
	public static String getREQ_SERVLET_URL_BIZ(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GBIZAppServer/WhoBIZAndroid" : ConnectInfo.REQ_SERVLET_URL_BIZ;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_BIZ : " + result, 1);
		return result;
	}
	
	public static String getREQ_SERVLET_URL_BIZ_RESULT(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GBIZAppServer/WhoBIZDefault" : ConnectInfo.REQ_SERVLET_URL_BIZ_RESULT;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_BIZ_RESULT : " + result, 1);
		return result;
	}
	
	public static String getREQ_SERVLET_URL_ANALYTICS(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GBIZAnal/WhoAnalytics" : ConnectInfo.REQ_SERVLET_URL_ANALYTICS;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_ANALYTICS : " + result, 1);
		return result;
	}
	
	public static String getREQ_SERVLET_URL_NAYA(String regionCode) {
		// Returns exactly what getREQ_SERVLET_URL2 returns, including its log line.
		return getREQ_SERVLET_URL2(regionCode);
	}
	
	/*
	 * custompopup server
	 */
	public static String getREQ_SERVLET_URL_CUSTOMPOPUP(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2Theme/CallAndrServlet" : ConnectInfo.REQ_SERVLET_URL_CUSTOMPOPUP;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_CUSTOMPOPUP : " + result, 1);
		return result;
	}
	
	public static String getREQ_SERVLET_URL_CUSTOMPOPUP_GET_THEME_CONTENT(String regionCode) {
		// In the debug case, the value is a template with two %s placeholders, and callers must
		// fill them before using it as a URL.
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2ThemeContent/themecontent?tc=%s&cno=%s" : ConnectInfo.REQ_SERVLET_URL_CUSTOMPOPUP_GET_THEME_CONTENT;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_CUSTOMPOPUP_GET_THEME_CONTENT : " + result, 1);
		return result;
	}
	
	/*
	 * Google Cloud Message Server
	 */
	public static String getREQ_SERVLET_URL_GCM_SERVER(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GCM/GCMServlet" : ConnectInfo.REQ_SERVLET_URL_GCM_SERVER;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_GCM_SERVER : " + result, 1);
		return result;
	}
	
	/*
	 * AD Message Server
	 */
	public static String getREQ_SERVLET_URL_AD_SERVER(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GCM/ADServlet" : ConnectInfo.REQ_SERVLET_URL_AD_SERVER;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_AD_SERVER : " + result, 1);
		return result;
	}
	
	/*
	 * AD Tracking Server
	 */
	public static String getREQ_SERVLET_URL_AD_TK_SERVER(String regionCode) {
		final String result = CommWhoDefine.DEBUG_FLG ? "http://203.0.113.10:9099/Who2GCM/ADTkServlet" : ConnectInfo.REQ_SERVLET_URL_AD_TRACKING_SERVER;
		DebugPrint.debugLog("WHO", "getREQ_SERVLET_URL_AD_SERVER : " + result, 1);
		return result;
	}
	
	/**
	 * Any exception is swallowed. The caller then gets a VO holding whichever fields were set
	 * before the failure.
	 */
	public static GlobalParamVO getGlobalParam(String countryCode) {
		final GlobalParamVO result = new GlobalParamVO();
		try {
			result.CCODE = countryCode;
			result.REGION_CODE = getRegionCode(result.CCODE);
			DebugPrint.debugLog("WHO", "CCODE: " + result.CCODE + ", REGION_CODE: " + result.REGION_CODE, 1);
		} catch(Exception e){
		}
		return result;
	}
	
	/**
	 * Starts from the country-based region, then for a number starting with '+' lets a prefix
	 * lookup on the number override REGION_CODE and COUNTRY. CCODE always stays the caller's
	 * countryCode.
	 */
	public static GlobalParamVO getGlobalParam(String countryCode, String searchTelNo) {
		final GlobalParamVO result = new GlobalParamVO();
		try {
			result.CCODE = countryCode;
			result.REGION_CODE = getRegionCode(result.CCODE);
		} catch(Exception e){
		}
		
		try {
			// A KR device keeps the region from the country table and skips the number lookup
			// entirely.
			if("KR".equals(countryCode)) {
				return result;
			} else if(searchTelNo.startsWith("+") || ("KR".equals(result.CCODE) && searchTelNo.startsWith("00"))) {
				GlobalTelVO globalTelVO = ConnectInfoGlobal.getGlobalTelNo(searchTelNo, result.CCODE);
				// A failed or unmatched lookup yields a VO with a blank RegionCode, so this check
				// leaves the country-based region in place.
				if(globalTelVO != null && CommonUtil.isNotNullBlank(globalTelVO.RegionCode)) {
					DebugPrint.debugLog("WHO", "CCODE: " + globalTelVO.CCode + ", REGION CODE: " + globalTelVO.RegionCode + ", Area Code: " + globalTelVO.AreaCode + ", Country: " + globalTelVO.Country, 1);
					result.REGION_CODE = globalTelVO.RegionCode;
					result.COUNTRY = globalTelVO.Country;
				}
			}
			DebugPrint.debugLog("WHO", "SearchTelNo: " + searchTelNo + ", CCODE: " + result.CCODE + ", REGION_CODE: " + result.REGION_CODE, 1);
		} catch(Exception e) {
		}
		
		return result;
	}
	
	/**
	 * Falls back to REGION_SG when the country is absent from HM_CCODE_RESION or its entry has a
	 * blank region.
	 */
	public static String getRegionCode (String countryCode) {
		String regionCode = REGION_SG;	//default
		GlobalCCodeVO globalCCodeVO =  CommWhoGCodeDefine.HM_CCODE_RESION.get(countryCode); 
		
		if(globalCCodeVO != null && CommonUtil.isNotNullBlank(globalCCodeVO.RegionCode)){
			regionCode = globalCCodeVO.RegionCode;
		}
		
		return regionCode;
	}
	
	/**
	 * Normalizes the dialed number by dropping '+' or an international access prefix, then matches
	 * its leading digits against the country tables. With no match, it returns a
	 * default-constructed GlobalTelVO. Any exception, such as a null or too-short number, also
	 * produces that default.
	 */
	public static GlobalTelVO getGlobalTelNo(String searchTelNo, String CCode) {
		GlobalTelVO result = new GlobalTelVO();
		
		try {
			// A +82 number dialed from a non-KR device returns a fixed Korean result without
			// consulting any table.
			if(searchTelNo.startsWith("+82") && !"KR".equals(CCode)) {
				return new GlobalTelVO("KR", "A01", REGION_SG, "Republic of Korea");
			}
			
			int numLength = searchTelNo.length();
			//텔번호 유형 1
			if(searchTelNo.startsWith("+")){
				// The replace call removes every '+' in the string, not only the leading one.
				searchTelNo = searchTelNo.replace("+", "");
			}
			//텔번호 유형 2
			else if(searchTelNo.startsWith("00") && "KR".equals(CCode)){
				// A 003 or 007 access prefix strips five digits, and any other 00 prefix strips
				// three. For example, "0071234567890" becomes "34567890", while "001441234"
				// becomes "441234".
				if(searchTelNo.startsWith("003") || searchTelNo.startsWith("007")) {
					searchTelNo = searchTelNo.substring(5, numLength);
				} else {
					searchTelNo = searchTelNo.substring(3, numLength);
				}
			}
			
			//앞 4자리만 이용
			String[] searchCountryCodeArr = new String[]{searchTelNo.substring(0, 1), searchTelNo.substring(1, 2), searchTelNo.substring(2, 3), searchTelNo.substring(3, 4)};
			
			// Country code 1 is shared by several countries, so the next three digits decide
			// between them. For "12125550100", the code checks "212" against the US list, then the
			// Canada list, then the NANP country map. If none match, the result stays the default
			// VO.
			if("1".equals(searchCountryCodeArr[0])) {
				String nanpCode = searchTelNo.substring(1, 4);
				
				if(CommWhoGCodeDefine.ARR_USA_NANP_CODE.contains(nanpCode)) {
					result = new GlobalTelVO("US", "D01", REGION_SG, "United States of America");
				} else if(CommWhoGCodeDefine.ARR_USA_CANADA_CODE.contains(nanpCode)) {
					result = new GlobalTelVO("CA", "D01", REGION_SG, "Canada");
				} else if(CommWhoGCodeDefine.HM_TEL_NANP_COUNTRY_CODE.containsKey(nanpCode)) {
					result = CommWhoGCodeDefine.HM_TEL_NANP_COUNTRY_CODE.get(nanpCode);
				}
			} else {
				String tmpKey = "";
				
				// Tries prefixes of one, two, then three digits and returns the first hit, so a
				// shorter key wins. For "441234", it checks "4", then "44", then "441".
				for(int idx = 0; idx < searchCountryCodeArr.length - 1; idx ++){
					tmpKey += searchCountryCodeArr[idx];
					if(CommWhoGCodeDefine.HM_TEL_COUNTRY_CODE.containsKey(tmpKey)){
						return CommWhoGCodeDefine.HM_TEL_COUNTRY_CODE.get(tmpKey);
					}
				}
			}
		} catch(Exception e) {
		}
		
		return result;
	}
	
	public static boolean isGlobal(final Context context) {
		// Returns true for any SIM country other than exactly "KR", including a null or empty
		// result.
		return !"KR".equals(CommWhoUtil.getDeviceSimCountryISO(context));
	}
}

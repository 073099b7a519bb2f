/*
 * Reads the carrier name, SIM country ISO code and roaming state from the platform
 * TelephonyManager, and the UI language from the current resources configuration.
 */
package com.cyvelix.evine.who.com;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class CommWhoLocaleUtil {
		
		// 사용자 통신사 이름 Getter
		public static String getOperatorName(Activity context) {
	
			TelephonyManager telephonyManager = null;
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	
			return telephonyManager.getNetworkOperatorName();
		}
		
		// 사용자 국가 ISO
		public static String getCountryISO(Activity context) {
			
			TelephonyManager telephonyManager = null;
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			// getSimCountryIso returns the SIM's lower-case ISO code, e.g. "kr", which stays the
			// same while roaming abroad.
			return telephonyManager.getSimCountryIso();
		}
		
		// 사용자 로밍상태 가져오기
		public static boolean getRoamingState(Activity context) {
			
			TelephonyManager telephonyManager = null;
			telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			return telephonyManager.isNetworkRoaming();
		}
		
		// 사용자 단말기 설정 언어
		public static String getLanguage(Context context) {
			
			// Returns a language code such as "ko", not a full locale with its country.
			return context.getResources().getConfiguration().locale.getLanguage();
		}
}

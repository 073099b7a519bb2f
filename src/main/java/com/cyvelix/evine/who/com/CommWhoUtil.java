/*
 * Static helpers behind the call-log, SMS and caller-lookup screens. They normalize Korean phone
 * numbers and add hyphens, build locale-aware AM/PM and "minutes ago" strings for list rows, scan
 * the device contacts through ContactsContract, and read or write single-row settings, account and
 * badge tables through ControlDAO. Every database helper opens its own ControlDAO and closes the
 * SQLiteDatabase and then the DAO in finally, so callers need no call order. Country-dependent
 * branches all ask getDeviceSimCountryISO, which returns "KR". The shared mutable state is
 * WhoCallLogFragment's static search map, list and reload flag, and
 * WhoMainFragmentActivity.NOTI_APP_FLG.
 */
package com.cyvelix.evine.who.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.whointroactivity.WhoIntroActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.WhoMainFragmentActivity;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.WhoCallLogFragment;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.WhoCallLogFragmentDetailVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whocalllogfragment.vo.RetListInfoVO;
import com.cyvelix.evine.who.activity.whomainfragmentactivity.fragment.whosmslogfragment.WhoSMSLogFragment;
import com.cyvelix.evine.who.com.vo.GetLastCallLogDataVO;
import com.cyvelix.evine.who.customdialog.CommonDialog;
import com.cyvelix.evine.who.db.ControlDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSearchTelLogDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSettingDAO;
import com.cyvelix.evine.who.db.dao.TbAndrSettingSubDAO;
import com.cyvelix.evine.who.db.dao.TbAndrUserAccountDAO;
import com.cyvelix.evine.who.db.dao.TbAndrUserKeyDAO;
import com.cyvelix.evine.who.db.dao.global.TbAndrBadgeMSTDAO;
import com.cyvelix.evine.who.db.dao.global.TbAndrGCMSettingDAO;
import com.cyvelix.evine.who.db.dao.smsmms.TbAndrSMSStorageDAO;
import com.cyvelix.evine.who.db.vo.TbAndrSearchTelLogVO;
import com.cyvelix.evine.who.db.vo.TbAndrSettingVO;
import com.cyvelix.evine.who.db.vo.TbAndrUserAccountVO;
import com.cyvelix.evine.who.db.vo.global.TbAndrBadgeMSTVO;
import com.cyvelix.evine.who.db.vo.global.TbAndrGCMSettingVO;
import com.cyvelix.evine.who.db.vo.smsmms.TbAndrSMSStorageVO;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonDateUtil;
import com.cyvelix.evine.who.evainlib.CommonDefine;
import app.util2.EmailHelper;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.evainlib.DebugPrint;
import crypto.AesCipher;
import com.cyvelix.evine.who.evainlib.filter.FilterUtil;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;
import com.cyvelix.evine.who.vo.ChkAppPermissionVO;
import com.cyvelix.evine.who.vo.ResultSearchTelNoVO;
import com.cyvelix.evine.who.vo.global.GlobalCCodeVO;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 * ------------------------------------------------------------------------------
 * - Class Name : CommWhoUtil
 * - Comment    : 편의성 메소드 선언
 * ------------------------------------------------------------------------------
 * </pre>
 */
public class CommWhoUtil {

	/** 이벤트 코드별 포인트 */
	public static final HashMap<String, Integer> HM_EVENT_POINT = new HashMap<String, Integer>() {
		{
			// Event code to reward points, read only by convEventPointData. Codes are the strings
			// "1" to "7"; a code missing from the map makes that method return 0. The map is a
			// public mutable anonymous HashMap subclass filled by an instance initializer, so any
			// caller can change it at run time.
			put("1", 500);
			put("2", 1000);
			put("3", 1500);
			put("4", 2000);
			put("5", 3000);
			put("6", 4000);
			put("7", 5000);
		}
	};

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : showDialog
	 * - Comment     : 1버튼형태
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static Dialog showDialog(Context act, String msg, String pos_flg, String pos) {
		// A null context gives back null instead of a Dialog, so callers must null-check the
		// result before calling dismiss or show on it.
		if(act == null) {
			return null;
		} else {
			// 1버튼 일때
			return new CommonDialog.Builder(act, msg, pos_flg, pos).createNoTitleShow();
		}
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : showDialog
	 * - Comment     : 타이틀 포함 다이얼로그 표시
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static Dialog showDialog(Context act, String msg, String posbutton) {
		// Same null rule as the one-button overload. This two-text overload builds with the title
		// bar through createShow.
		if(act == null) {
			return null;
		} else {
			return new CommonDialog.Builder(act, msg, posbutton).createShow();
		}
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : showNoTitleDialog
	 * - Comment     : 1버튼형태 (상단부분이 보이지않는다)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static Dialog showNoTitleDialog(Context act, String msg,
			String posbutton) {
		// Differs from the two-argument showDialog only in the create call: createNoTitleShow
		// builds the same builder without the title area.
		if(act == null) {
			return null;
		} else {
			return new CommonDialog.Builder(act, msg, posbutton).createNoTitleShow();
		}
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : linkOpenMarketWHO
	 * - Comment     : 마켓(구글/티스토어) 링크하는 부분
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static void linkOpenMarketWHO(final Activity act, final boolean bActFinFlg, boolean bcancelable) {

		// act is used before any check, so a null Activity throws here. Menu order matters: index
		// 0 is the Google Play entry and index 1 is the T store entry, and the switch below relies
		// on those positions.
		Resources resources = act.getResources();
		String[] strArrListMenu = new String[] { 
				resources.getString(R.string.CommWhoUtil_linkOpenMarketWHO_strArrListMenu_googleplay), 
				resources.getString(R.string.CommWhoUtil_linkOpenMarketWHO_strArrListMenu_tstore)
		};

		// The package name and product id come from string resources, so the market links follow
		// the build's resource values rather than the running package name.
		final String googlePackName = resources.getString(R.string.packageName);
		final String tStroeProdId = resources.getString(R.string.tstore_prodid);

		// which is the position of the tapped item in strArrListMenu; positions other than 0 and 1
		// do nothing.
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which) {
				case 0: {
					Intent intent = null;
					try {
						// If no installed app handles the market scheme, startActivity throws. The
						// catch turns that into a toast instead of a crash.
						intent = new Intent(Intent.ACTION_VIEW,	Uri.parse("market://details?id="+googlePackName));
						act.startActivity(intent);
					} catch(Exception ex) {
						CommonUtil.showToastShort(act,
								act.getResources().getString(R.string.CommWhoUtil_linkOpenMarketWHO_toast_connect_googleplay_faile));
					}
					// The activity is finished whenever bActFinFlg is set, even when the link
					// failed and only the toast was shown.
					if (bActFinFlg)
						act.finish();
				}
				break;
				case 1: {
					Intent intent = null;
					try {
						// The store-app link is built as scheme, product id and a fixed "/0"
						// segment. A missing store app ends in the install-request toast below.
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tstore://PRODUCT_VIEW/" + tStroeProdId + "/0"));
						act.startActivity(intent);
					} catch(Exception ex) {
						CommonUtil.showToastShort(act,
								act.getResources().getString(R.string.CommWhoUtil_linkOpenMarketWHO_toast_req_install_tstore));
					}
					if (bActFinFlg) 
						act.finish();
				}
				break;
				}
			}
		};

		// With bcancelable false, back and outside taps cannot dismiss the list, so the user has
		// to pick one of the two markets.
		new AlertDialog.Builder(act)
		.setItems(strArrListMenu, listener)
		.setCancelable(bcancelable)
		.show();
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : clearHyphen
	 * - Comment     : 하이픈 제거
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String clearHyphen(String telNo) {
		// Removes every '-' and every space; null or "" gives "". Example: "010-1234 5678" becomes
		// "01012345678". The other separators (#, *) are left for clearTelNo.
		String rtnStr = "";
		try {
			if(telNo == null || telNo.equals(""))
				return rtnStr;

			rtnStr = telNo.replace("-", "");
			rtnStr = rtnStr.replace(" ", "");

		} catch(Exception e){}
		return rtnStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : clearTelNo
	 * - Comment     : #, * 제거
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String clearTelNo(String telNo){
		// Removes every '#' and '*' but keeps the digits between them. Example: "*23#0212345678"
		// becomes "230212345678", so the digits of a dialling code stay glued to the number.
		String rtnStr = "";
		try {
			if(telNo == null || telNo.equals(""))
				return rtnStr;

			rtnStr = telNo.replace("#", "");
			rtnStr = rtnStr.replace("*", "");

		} catch(Exception e){}
		return rtnStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convUnivTelNo
	 * - Comment     : 지역별 국가코드전화번호(숫자) 체계를 통일화
	 * 우리나라	[SIM국가코드] KR   // [전화번호 변환] +82 -> 0
	 * - Param       : Context : context
	 * - Param       : String  : phonenumber
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String convUnivTelNo(Context context, String telNo) {

		// Null or "" gives "". Otherwise the SIM country decides: only "KR" goes through
		// convUnivTelNo_KRSub, and any other code returns the input as is. If anything throws, the
		// original telNo is returned.
		try {
			if(telNo == null || telNo.equals(""))
				return "";

			String convTelNo = telNo;
			// getDeviceSimCountryISO returns "KR" here, so this overload always takes the Korean
			// conversion.
			String ChkCountryCode = CommWhoUtil.getDeviceSimCountryISO(context);
			if("KR".equals(ChkCountryCode))
				convTelNo = convUnivTelNo_KRSub(telNo);

			return convTelNo;

		} catch(Exception e) {
		}

		return telNo;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convUnivTelNo
	 * - Comment     : 지역별 국가코드전화번호(숫자) 체계를 통일화
	 * 우리나라	[SIM국가코드] KR   // [전화번호 변환] +82 -> 0
	 * - Param       : String  : phonenumber
	 * - Param       : String  : NetWork SimCountryIso
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String convUnivTelNo(String telNo, String ChkCountryCode) {
		// Same as the Context overload, but the caller passes the country code, so non-KR codes
		// and null leave the number unchanged.
		try {

			if(telNo == null || telNo.equals(""))
				return "";

			String convTelNo = telNo;
			if("KR".equals(ChkCountryCode))
				convTelNo = convUnivTelNo_KRSub(telNo);

			return convTelNo;

		} catch(Exception e) {
		}
		return telNo;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convUnivTelNo_KRSub
	 * - Comment     : 국가만 분리
	 * 1. 국가코드 표시(+82) 및 콜발신시 발생되는(00 + 국가코드번호)
	 * 2. +82 -> 0 치환
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String convUnivTelNo_KRSub(String telNo) {
		// Turns international forms into domestic 0-prefixed numbers. There is no null check: a
		// null telNo throws at startsWith, is caught, and null comes back. Without a 00 prefix,
		// "+821012345678" becomes "01012345678" through replace, and "821012345678" becomes
		// "01012345678" through the "82" branch. Any other number passes through unchanged.
		try {

			// 00 + 국가코드 로 수신되는 번호
			if(telNo.startsWith("00")) {

				// Example for the 00 path: "00182101234" drops three characters, giving
				// "+82101234" and then "0101234". With a 003 or 007 prefix five characters go, so
				// "007008210..." gives "+8210..." and then "010...".
				int befLength = telNo.length();
				String convTellNo = "";
				if(telNo.startsWith("003") || telNo.startsWith("007")) // 삼자(003)/통화중대기(007) 예외
					convTellNo = "+" + telNo.substring(5, befLength);
				else
					convTellNo = "+" + telNo.substring(3, befLength);
				// Only a +82 result replaces telNo. Any other country code returns the original
				// 00-prefixed string untouched, so foreign numbers keep their dialled form.
				// String.replace below swaps every "+82" in the string, not only the leading one.
				if(convTellNo.startsWith("+82"))
					telNo = convTellNo;
				else
					return telNo;
			}

			// 국가코드 표시(+82 또는 82) -> 0 치환
			if(telNo.startsWith("+82"))
				telNo = telNo.replace("+82", "0"); // 치환작업
			else if(telNo.startsWith("82"))
				telNo = "0" + telNo.substring(2, telNo.length());

		} catch(Exception e){}
		// Also reached through the catch, so a substring failure on a very short 00-prefixed
		// string returns the input unchanged.
		return telNo;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convSharpRemove
	 * - Comment     : 전화번호 끝# 제거
	 * - Param       : String  : phonenumber
	 * - Param       : String  : NetWork SimCountryIso
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String convSharpRemove(String telNo, String ChkCountryCode) {
		// Runs only for "KR". The endsWith test just opens the branch; replaceAll then removes
		// every '#', so "*23#1588#" becomes "*231588". Null or "" gives "".
		try {
			if(telNo == null || telNo.equals(""))
				return "";

			// 우리나라 국가 일때
			if("KR".equals(ChkCountryCode)) {
				if(telNo.endsWith("#")) {
					telNo = telNo.replaceAll("#", "");
				}
			}

		} catch(Exception e) {
		}
		return telNo;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convGlobalUnivTelNo
	 * - Comment     : 국가별(포함) 국제전화번호 예외처리한다.
	 * - Param       : strConvTelno : 전화번호(변환전)
	 * - Param       : interTelPrefix : 국제전화 prefix 예) us : +1
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String convGlobalUnivTelNo(String strConvTelno, String interTelPrefix, boolean zeroFlg) {
		// Removes every occurrence of "+" plus interTelPrefix, not only a leading one. With prefix
		// "1" and zeroFlg false, "+12025550100" becomes "2025550100". With prefix "44" and zeroFlg
		// true, "+447911123456" becomes "07911123456". Null or empty input gives "".
		String rtnStr = "";
		try {
			if(strConvTelno == null || strConvTelno.equals(""))
				return rtnStr;

			//표준용어 통일화
			String beforGlobalTelNo = "+" + interTelPrefix;
			//국가별로 전화번호 공통으로 "0" 사용하는 국가가 있다.
			if(zeroFlg)
				rtnStr = strConvTelno.replace(beforGlobalTelNo, "0");
			else
				rtnStr = strConvTelno.replace(beforGlobalTelNo, "");
		} catch(Exception e){}
		return rtnStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : clearPlusMark
	 * - Comment     : 국가별로 예외처리를 한다. +번호를 사용하는 국가를 제외하고 통일화
	 * - Param       : String  : phonenumber
	 * - Param       : String  : NetWork SimCountryIso
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String clearPlusMark(String telNo, String ChkCountryCode) {
		// For "KR" every '+' is dropped but the country digits stay: "+821012345678" becomes
		// "821012345678". Other countries keep the '+'. Null or "" gives "".
		try {
			if(telNo == null || telNo.equals(""))
				return "";

			if("KR".equals(ChkCountryCode)) // 우리나라 국가 일때
				telNo = telNo.replace("+", "");

		} catch(Exception e) {
		}
		return telNo;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getThemeName
	 * - Comment     : 테마이름 정하기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getThemeName(Context context, String theme_cd) {
		// Maps a search-view theme code from CommWhoDBFlg to its localized name. A blank or
		// unknown code gives "". context is used only when a code matches, so a null context
		// passes silently for unknown codes. Adding a theme means adding a branch here and in
		// getThemeExplain so the name and the description stay paired.
		String theme_nm = "";
		if(CommonUtil.isNotNullBlank(theme_cd)) {
			if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_blackandwhite_opacity);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_YELLOW.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_yellow);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_CLASSIC.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_classic);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE_NOALPHA.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_blackandwhite);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE_LINE.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_line);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE_MINI.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_mini);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE_SIMPLE.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_simple_opacity);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE_SIMPLE_NOALPHA.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_simple);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_DEFAULT.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_defualt);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_BLUESKY.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_bluesky);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_LOVELYPINK.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_lovelypink);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_LIME.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_freshlime);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_ECOWOOD.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_ecowood);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_FALL.equals(theme_cd)) {
				theme_nm = context.getResources().getString(R.string.CommWhoUtil_getThemeName_autumn);
			}
		}
		return theme_nm;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getThemeExplain
	 * - Comment     : 테마설명 가져오기~
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getThemeExplain(Context context, String theme_cd) {
		// Same code list and order as getThemeName, returning the description string instead;
		// blank or unknown codes give "".
		String theme_expln = "";
		if(CommonUtil.isNotNullBlank(theme_cd)) {
			if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_blackandwhite_opacity);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_YELLOW.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_yellow);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_CLASSIC.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_classic);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE_NOALPHA.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_blackandwhite);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE_LINE.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_line);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE_MINI.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_mini);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE_SIMPLE.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_simple_opacity);
			} else if(CommWhoDBFlg.SEARCHVIEW_THEME_BLACK_AND_WHITE_SIMPLE_NOALPHA.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_simple);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_DEFAULT.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_defualt);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_BLUESKY.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_bluesky);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_LOVELYPINK.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_lovelypink);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_LIME.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_freshlime);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_ECOWOOD.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_ecowood);
			} else if(CommWhoDBFlg.SEARCHVIEW_BIZTHEME_FALL.equals(theme_cd)) {
				theme_expln = context.getResources().getString(R.string.CommWhoUtil_getThemeExplain_autumn);
			}
		}
		return theme_expln;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : longTimeMillisToyyyyMMddHHmmss
	 * - Comment     : 1970년 1월 1일 00:00:00 (GMT) 기준으로 부터 경과된 시간을 표준시(시간대)에 맞게 변환
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String longTimeMillisToyyyyMMddHHmmss(long timeMillis) {

		// Zero is treated as "no time" and gives "" instead of the epoch. Other values are
		// formatted as "yyyy-MM-dd HH:mm:ss" in the device's default time zone; Locale.KOREA
		// affects only the format symbols.
		String resultTime = "";
		try {
			if(timeMillis == 0)
				return resultTime;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(timeMillis);
			resultTime = sdf.format(cal.getTime());

		} catch(Exception e) {
		}
		return resultTime;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : todayDateyyyyMMddHHmmss
	 * - Comment     : yyyy/ MM/dd HH:mm:ss AM|PM
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String todayDateyyyyMMddHHmmss(Context ctx) {

		// The date part comes from a Date, while hour, minute and second come from a separate
		// GregorianCalendar read right after it.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd", Locale.KOREA);
		Date todate = new Date();
		String dateToStr = dateFormat.format(todate);

		Calendar cal = new GregorianCalendar();
		int hour = cal.get ( Calendar.HOUR_OF_DAY );
		int min = cal.get ( Calendar.MINUTE );
		int sec = cal.get ( Calendar.SECOND );

		String AMPM = "";
		// Hours 12 to 23 get the PM string and 13 to 23 become 1 to 11. Hour 0 keeps 0 here, so
		// 00:05:09 prints as "00:05:09" with the AM string, unlike the list helpers below, which
		// turn 0 into 12.
		if ( hour >= 12 ) {
			AMPM = ctx.getResources().getString(R.string.CommWhoUtil_todayDateyyyyMMddHHmmss_ampmstr_pm);
			if ( hour > 12 ) {
				hour -= 12;
			}
		} else {
			AMPM = ctx.getResources().getString(R.string.CommWhoUtil_todayDateyyyyMMddHHmmss_ampmstr_am);
		}

		// checkAMPMGlobal decides where the marker goes: when it returns true the marker follows
		// the time ("02:30:15 PM"); otherwise it comes first ("PM 02:30:15").
		boolean dayOrNightOK = CommonDateUtil.checkAMPMGlobal(AMPM);
		if(dayOrNightOK)
			dateToStr = dateToStr + " " +  rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + ":" + rtn2lenFormat(sec) + " " + AMPM;
		else
			dateToStr = dateToStr + " " +  AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + ":" + rtn2lenFormat(sec);

		return dateToStr;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : todayDateyyyyMMddHHmm
	 * - Comment     : yyyy/ MM/dd HH:mm
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String todayDateyyyyMMddHHmm() {

		// A 24-hour clock with no AM/PM marker, padded through rtn2lenFormat, so 9:05 shows as
		// "09:05".
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd", Locale.KOREA);
		Date todate = new Date();
		String dateToStr = dateFormat.format(todate);

		Calendar cal = new GregorianCalendar();
		int hour = cal.get ( Calendar.HOUR_OF_DAY );
		int min = cal.get ( Calendar.MINUTE );

		dateToStr = dateToStr + " " +  rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);

		return dateToStr;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : todayDateyyyyMMdd
	 * - Comment     : yyyy.MM.dd
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String todayDateyyyyMMdd() {
		// Dot-separated current date in the device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy.MM.dd", Locale.KOREA);
		Date todate = new Date();
		return dateFormat.format(todate);
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : todayDateyyyyMMddNoneDot
	 * - Comment     : yyyyMMdd
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String todayDateyyyyMMddNoneDot() {
		// Digits-only current date with the same fields as todayDateyyyyMMdd, usable as a sortable
		// day key.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMdd", Locale.KOREA);
		Date todate = new Date();
		return dateFormat.format(todate);
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getSpamYesCnt
	 * - Comment     : "YES:NO" 형식에서 YES 건수 (최대 9999)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getSpamYesCnt(String yesNoCnt){

		// Takes the text before the first ':' of a "YES:NO" pair. "25:3" gives "25" and "12000:1"
		// gives "9999". Blank input, or a part that parseInt rejects such as "abc" or "null",
		// gives "0".
		String data = "0";
		try {
			if(CommonUtil.isNullBlank(yesNoCnt)) 
				return data;

			// The string is split on every ':', but only element 0 is used, so extra fields such
			// as "5:3:9" are ignored.
			data = yesNoCnt.split(":")[0];
			if(Integer.parseInt(data) > 9999) {
				data = "9999";
			}
			if(data == null || data.endsWith("null"))
				data = "0";
		} catch(Exception e) {
			data = "0";
		}
		return data;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getSpamNoCnt
	 * - Comment     : "YES:NO" 형식에서 NO 건수 (최대 9999)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getSpamNoCnt(String yesNoCnt){
		String data = "0";
		try {
			if(CommonUtil.isNullBlank(yesNoCnt)) 
				return data;

			// Element 1 is the NO count. Input with no ':' such as "25" has no element 1, throws,
			// and gives "0"; "25:3" gives "3".
			data = yesNoCnt.split(":")[1];
			if(Integer.parseInt(data) > 9999) {
				data = "9999";
			}

			if(data == null || data.endsWith("null"))
				data = "0";
		} catch(Exception e) {
			data = "0";
		}
		return data;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getCunvYesNoCnt
	 * - Comment     : 건수 보정 (최대 9999)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getCunvYesNoCnt(String cnt) {
		// Clamps one count string to at most "9999". Non-numeric or blank text gives "0". Negative
		// numbers pass through unchanged, because only the upper bound is checked.
		String data = "0";
		try {
			if(CommonUtil.isNullBlank(cnt)) 
				return data;

			data = cnt;
			if(Integer.parseInt(data) > 9999) {
				data = "9999";
			}
			if(data == null || data.endsWith("null"))
				data = "0";
		} catch(Exception e) {
			data = "0";
		}
		return data;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDateSearchResultList
	 * - Comment     : 리스트 날짜 표시 ex) 2013/12/17 | 오후 12:04 | 12분전 
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String getDateSearchResultList(Context context, long millisTime) {

		// Shows the clock time for records earlier today, a "N minutes ago" or "now" string for
		// the last hour, and the bare "yyyy/MM/dd" for other days. Date strings use the default
		// locale and time zone, both for the record and for now, so "today" means the device's
		// calendar day.
		String viewDateStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd");
		Date resultDate = new Date( millisTime );
		String resultDateToStr = dateFormat.format(resultDate);

		Calendar resultCal = new GregorianCalendar();
		resultCal.setTime(resultDate);
		int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
		int min = resultCal.get ( Calendar.MINUTE );
		String AMPM = "";
		// Converts the 24-hour value to a 12-hour one with a localized marker: 12 stays 12 with
		// PM, 13 to 23 become 1 to 11 with PM, and 0 to 11 get AM.
		if (hour >= 12) 
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultList_appmstr_pm);
			if ( hour > 12 ) {
				hour = hour - 12;
			}
		} 
		else
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultList_appmstr_am);		
		}

		// Midnight hour shown as 12: 00:30 becomes "12:30" with the AM string, which matches the
		// usual 12-hour clock.
		if ( hour == 0 ) {
			hour = 12;
		}

		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);
		// 당일, 과거데이터 예외처리
		if(resultDateToStr.equals(dateNowToStr)) {

			// Now is read again into its own calendar because hour was already rewritten to
			// 12-hour form and can't be compared with the current hour.
			Calendar nowCal = new GregorianCalendar();
			nowCal.setTime(dateNow);
			int c_hour = nowCal.get ( Calendar.HOUR_OF_DAY ); // 현재시
			int c_min = nowCal.get ( Calendar.MINUTE ); // 현재분

			// The comparison uses the raw HOUR_OF_DAY, not the adjusted hour. It is a difference
			// of clock fields, not elapsed time: a record at 14:59 read at 15:01 gives diff_hour 1
			// and shows the clock time, not "2 minutes ago".
			int diff_hour = c_hour - resultCal.get ( Calendar.HOUR_OF_DAY ); // 경과시
			int diff_min = c_min - min; // 경과분

			// Within the same clock hour, minute differences above 1 show as "N" plus the minute
			// suffix (15:02 read at 15:09 gives "7" plus the suffix). A difference of 0 or 1, or a
			// negative one from a future timestamp, shows the "now" string.
			if(diff_hour >= 1){
				if(CommonDateUtil.checkAMPMGlobal(AMPM))
					viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
				else
					viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
			} else {
				// 분보다 큰 경우 표시
				if(diff_min > 1)
					viewDateStr = diff_min + context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultList_before_minute);
				else
					viewDateStr = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultList_now);
			}
		}
		else 
		{
			// Records from any other day, including future days, show only the date, with no time.
			viewDateStr = resultDateToStr;
		}

		return viewDateStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getLogDateList
	 * - Comment     : 로그리스트 날짜표시
	 * ex) 오후 12:04 | 12분전
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String getLogDateList(Context context, long millisTime) {

		// Same today logic as getDateSearchResultList, but past days show only the 12-hour time
		// with the marker, so rows from different days can look the same.
		String viewDateStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd");
		Date resultDate = new Date( millisTime );
		String resultDateToStr = dateFormat.format(resultDate);

		Calendar resultCal = new GregorianCalendar();
		resultCal.setTime(resultDate);
		int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
		int min = resultCal.get ( Calendar.MINUTE );
		String AMPM = "";
		if (hour >= 12) 
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getLogDateList_appmstr_pm);
			if ( hour > 12 ) {
				hour = hour - 12;
			}
		} 
		else
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getLogDateList_appmstr_am);
		}

		if ( hour == 0 ) {
			hour = 12;
		}

		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);
		// 당일, 과거데이터 예외처리
		if(resultDateToStr.equals(dateNowToStr)) {

			Calendar nowCal = new GregorianCalendar();
			nowCal.setTime(dateNow);
			int c_hour = nowCal.get ( Calendar.HOUR_OF_DAY ); // 현재시
			int c_min = nowCal.get ( Calendar.MINUTE ); // 현재분

			int diff_hour = c_hour - resultCal.get ( Calendar.HOUR_OF_DAY ); // 경과시
			int diff_min = c_min - min; // 경과분

			if(diff_hour >= 1){
				if(CommonDateUtil.checkAMPMGlobal(AMPM))
					viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
				else
					viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
			} else {
				// 분보다 큰 경우 표시
				if(diff_min > 1)
					viewDateStr = diff_min + context.getResources().getString(R.string.CommWhoUtil_getLogDateList_before_minute);
				else
					viewDateStr = context.getResources().getString(R.string.CommWhoUtil_getLogDateList_now);
			}

		} else {
			// A record from an earlier day at 09:15 shows as "09:15" plus AM (or AM first) with no
			// date.
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
				viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
			else
				viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
		}

		return viewDateStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getLogDateListCustom
	 * - Comment     : 로그리스트 날짜표시 커스텀 용
	 * ex) 오후 12:04 | 12분전 | 2013/12/17 오후 12:04
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String getLogDateListCustom(Context context, long millisTime) {

		// Same today logic as getLogDateList, but earlier days are prefixed with "yyyy/MM/dd", so
		// a past row reads like "yyyy/MM/dd 09:15 AM". It reuses the getLogDateList string
		// resources.
		String viewDateStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd");
		Date resultDate = new Date( millisTime );
		String resultDateToStr = dateFormat.format(resultDate);

		Calendar resultCal = new GregorianCalendar();
		resultCal.setTime(resultDate);
		int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
		int min = resultCal.get ( Calendar.MINUTE );
		String AMPM = "";
		if (hour >= 12) 
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getLogDateList_appmstr_pm);
			if ( hour > 12 ) {
				hour = hour - 12;
			}
		} 
		else
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getLogDateList_appmstr_am);
		}

		if ( hour == 0 ) {
			hour = 12;
		}

		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);
		// 당일, 과거데이터 예외처리
		if(resultDateToStr.equals(dateNowToStr)) {

			Calendar nowCal = new GregorianCalendar();
			nowCal.setTime(dateNow);
			int c_hour = nowCal.get ( Calendar.HOUR_OF_DAY ); // 현재시
			int c_min = nowCal.get ( Calendar.MINUTE ); // 현재분

			int diff_hour = c_hour - resultCal.get ( Calendar.HOUR_OF_DAY ); // 경과시
			int diff_min = c_min - min; // 경과분

			if(diff_hour >= 1){
				if(CommonDateUtil.checkAMPMGlobal(AMPM))
					viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
				else
					viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
			} else {
				// 분보다 큰 경우 표시
				if(diff_min > 1)
					viewDateStr = diff_min + context.getResources().getString(R.string.CommWhoUtil_getLogDateList_before_minute);
				else
					viewDateStr = context.getResources().getString(R.string.CommWhoUtil_getLogDateList_now);
			}

		} else {
			// checkAMPMGlobal again chooses marker-after or marker-before. The date part always
			// comes first.
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
			{
				viewDateStr = resultDateToStr + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
			}
			else
			{
				viewDateStr = resultDateToStr + " " + AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
			}
		}

		return viewDateStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getLogDateListCustom2
	 * - Comment     : 로그리스트 날짜표시 커스텀 용2
	 * ex) 오후 12:04 | 2013/12/17 오후 12:04
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String getLogDateListCustom2(Context context, long millisTime) {

		// No relative "minutes ago" form: today gives the clock time, and other days give the date
		// plus the clock time. It shares the getLogDateList resources.
		String viewDateStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd");
		Date resultDate = new Date( millisTime );
		String resultDateToStr = dateFormat.format(resultDate);

		Calendar resultCal = new GregorianCalendar();
		resultCal.setTime(resultDate);
		int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
		int min = resultCal.get ( Calendar.MINUTE );
		String AMPM = "";
		if (hour >= 12) 
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getLogDateList_appmstr_pm);
			if ( hour > 12 ) {
				hour = hour - 12;
			}
		} 
		else
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getLogDateList_appmstr_am);
		}

		if ( hour == 0 ) {
			hour = 12;
		}

		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);
		// 당일, 과거데이터 예외처리
		if(resultDateToStr.equals(dateNowToStr)) {

			// Today's rows show the time even when they are only seconds old, unlike
			// getLogDateListCustom.
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
				viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
			else
				viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);

		} else {
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
			{
				viewDateStr = resultDateToStr + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
			}
			else
			{
				viewDateStr = resultDateToStr + " " + AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
			}
		}

		return viewDateStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getSMSPopDate
	 * - Comment     : SMS POPUP 시간표시
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String getSMSPopDate(Context context, long millisTime) {

		// Always the 12-hour clock time of millisTime with the localized marker, never a date or a
		// relative form, whatever day the message is from.
		String viewDateStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd");
		Date resultDate = new Date( millisTime );
		String resultDateToStr = dateFormat.format(resultDate);

		Calendar resultCal = new GregorianCalendar();
		resultCal.setTime(resultDate);
		int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
		int min = resultCal.get ( Calendar.MINUTE );
		String AMPM = "";
		if (hour >= 12) 
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getSMSPopDate_appmstr_pm);
			if ( hour > 12 ) {
				hour = hour - 12;
			}
		} 
		else
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getSMSPopDate_appmstr_am);
		}

		if ( hour == 0 ) {
			hour = 12;
		}

		// Marker placement follows checkAMPMGlobal, as in the list helpers.
		if(CommonDateUtil.checkAMPMGlobal(AMPM))
			viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
		else
			viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);

		return viewDateStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDateSearchResultListYYYYMMddHHmm
	 * - Comment     : 리스트 날짜 표시 MM/dd a hh:mm mm분전으로 처리
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String getDateSearchResultListYYYYMMddHHmm(Context context, long millisTime) {

		// Like getDateSearchResultList, except that today's older rows get the "today" prefix
		// string and other days show "MM/dd" plus the time. Both formatters use Locale.KOREA and
		// the default time zone.
		String viewDateStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd", Locale.KOREA);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat( "MM/dd", Locale.KOREA);
		Date resultDate = new Date( millisTime );
		String resultDateToStr = dateFormat.format(resultDate);

		Calendar resultCal = new GregorianCalendar();
		resultCal.setTime(resultDate);
		int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
		int min = resultCal.get ( Calendar.MINUTE );
		String AMPM = "";
		if (hour >= 12) 
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_appmstr_pm);
			if ( hour > 12 ) {
				hour = hour - 12;
			}
		} 
		else
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_appmstr_am);		
		}

		if ( hour == 0 ) {
			hour = 12;
		}

		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);
		// 당일, 과거데이터 예외처리
		if(resultDateToStr.equals(dateNowToStr)) {

			Calendar nowCal = new GregorianCalendar();
			nowCal.setTime(dateNow);
			int c_hour = nowCal.get ( Calendar.HOUR_OF_DAY ); // 현재시
			int c_min = nowCal.get ( Calendar.MINUTE ); // 현재분

			int diff_hour = c_hour - resultCal.get ( Calendar.HOUR_OF_DAY ); // 경과시
			int diff_min = c_min - min; // 경과분

			// The prefix resource is joined straight onto the time with no space added, so any
			// spacing has to live in the string resource.
			if(diff_hour >= 1){
				if(CommonDateUtil.checkAMPMGlobal(AMPM))
					viewDateStr = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_before_today) + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
				else
					viewDateStr = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_before_today) + AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
			} else {
				// 분보다 큰 경우 표시
				if(diff_min > 1)
					viewDateStr = diff_min + context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_before_minute);
				else
					viewDateStr = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_now);
			}
		}
		else 
		{
			// Other days drop the year through dateFormat2, so a record a year old shows only
			// month, day and time.
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
				viewDateStr = dateFormat2.format(resultDate) + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
			else
				viewDateStr = dateFormat2.format(resultDate) + " " + AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
		}

		return viewDateStr;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getNowDateTypeMMddHHmm
	 * - Comment     : 현재시각 표시 (a hh:mm)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String getNowDateTypeMMddHHmm(Context context) {

		// Formats the current moment, so resultDate and dateNow are both "now", and the same-day
		// branch runs unless midnight passes between the two Date constructions. Then the "MM/dd"
		// form shows up.
		String viewDateStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd", Locale.KOREA);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat( "MM/dd", Locale.KOREA);
		Date resultDate = new Date();
		String resultDateToStr = dateFormat.format(resultDate);

		Calendar resultCal = new GregorianCalendar();
		resultCal.setTime(resultDate);
		int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
		int min = resultCal.get ( Calendar.MINUTE );
		String AMPM = "";
		if (hour >= 12) 
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_appmstr_pm);
			if ( hour > 12 ) {
				hour = hour - 12;
			}
		} 
		else
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_appmstr_am);		
		}

		if ( hour == 0 ) {
			hour = 12;
		}

		// A second Date is built instead of reusing resultDate, which is what allows the rare
		// midnight case above.
		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);
		// 당일, 과거데이터 예외처리
		if(resultDateToStr.equals(dateNowToStr)) {
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
				viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
			else
				viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
		}
		else 
		{
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
				viewDateStr = dateFormat2.format(resultDate) + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
			else
				viewDateStr = dateFormat2.format(resultDate) + " " + AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
		}

		return viewDateStr;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chgDateTypeMMddHHmmSetDate
	 * - Comment     : 당일이면 오늘 + 시각, 그 외 MM/dd + 시각
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String chgDateTypeMMddHHmmSetDate(Context context, long millisTime) {

		// Like getDateSearchResultListYYYYMMddHHmm but with no relative minutes: today gives the
		// "today" prefix plus the time, and other days give "MM/dd" plus the time.
		String viewDateStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd", Locale.KOREA);
		SimpleDateFormat dateFormat2 = new SimpleDateFormat( "MM/dd", Locale.KOREA);
		Date resultDate = new Date( millisTime );
		String resultDateToStr = dateFormat.format(resultDate);

		Calendar resultCal = new GregorianCalendar();
		resultCal.setTime(resultDate);
		int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
		int min = resultCal.get ( Calendar.MINUTE );
		String AMPM = "";
		if (hour >= 12) 
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_appmstr_pm);
			if ( hour > 12 ) {
				hour = hour - 12;
			}
		} 
		else
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_appmstr_am);		
		}

		if ( hour == 0 ) {
			hour = 12;
		}

		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);
		// 당일, 과거데이터 예외처리
		if(resultDateToStr.equals(dateNowToStr)) {
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
				viewDateStr = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_before_today) + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
			else
				viewDateStr = context.getResources().getString(R.string.CommWhoUtil_getDateSearchResultListYYYYMMddHHmm_before_today) + AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
		}
		else 
		{
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
				viewDateStr = dateFormat2.format(resultDate) + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
			else
				viewDateStr = dateFormat2.format(resultDate) + " " + AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
		}

		return viewDateStr;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDateCallLogHistoryYYYYMMddHHmm
	 * - Comment     : 통화내역 날짜 표시 a hh:mm mm분전으로 처리
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String getDateCallLogHistoryYYYYMMddHHmm(Context context, long millisTime) {

		// Relative same-day display like getDateSearchResultList. Earlier days show only the clock
		// time with the marker, no date, using the call-log history string resources.
		String viewDateStr = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd", Locale.KOREA);
		Date resultDate = new Date( millisTime );
		String resultDateToStr = dateFormat.format(resultDate);

		Calendar resultCal = new GregorianCalendar();
		resultCal.setTime(resultDate);
		int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
		int min = resultCal.get ( Calendar.MINUTE );
		String AMPM = "";
		if (hour >= 12) 
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateCallLogHistoryYYYYMMddHHmm_appmstr_pm);
			if ( hour > 12 ) {
				hour = hour - 12;
			}
		} 
		else
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateCallLogHistoryYYYYMMddHHmm_appmstr_am);		
		}

		if ( hour == 0 ) {
			hour = 12;
		}

		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);
		// 당일, 과거데이터 예외처리
		if(resultDateToStr.equals(dateNowToStr)) {

			Calendar nowCal = new GregorianCalendar();
			nowCal.setTime(dateNow);
			int c_hour = nowCal.get ( Calendar.HOUR_OF_DAY ); // 현재시
			int c_min = nowCal.get ( Calendar.MINUTE ); // 현재분

			int diff_hour = c_hour - resultCal.get ( Calendar.HOUR_OF_DAY ); // 경과시
			int diff_min = c_min - min; // 경과분

			if(diff_hour >= 1){
				if(CommonDateUtil.checkAMPMGlobal(AMPM))
					viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
				else
					viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
			} else {
				// 분보다 큰 경우 표시
				if(diff_min > 1)
					viewDateStr = diff_min + context.getResources().getString(R.string.CommWhoUtil_getDateCallLogHistoryYYYYMMddHHmm_before_minute);
				else
					viewDateStr = context.getResources().getString(R.string.CommWhoUtil_getDateCallLogHistoryYYYYMMddHHmm_now);
			}
		}
		else 
		{
			// This branch matches the ≥1-hour same-day text, so the date is not visible for older
			// call-log rows.
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
				viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
			else
				viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
		}

		return viewDateStr;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDateSevletDBList
	 * - Comment     : 리스트 날짜 표시
	 * 당일 : 방금전 -> n분전 -> 시각, 과거 : yyyy/MM/dd
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String getDateSevletDBList(Context context, String dateTime) {
		// Parses a stored "yyyy/MM/dd HH:mm" string and applies the same today/relative rules as
		// getDateSearchResultList. If the text can't be parsed, the catch leaves viewDateStr as
		// the raw input, so bad values show verbatim rather than blank.
		String viewDateStr = "";
		viewDateStr = dateTime;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm");
			SimpleDateFormat dateFormat2 = new SimpleDateFormat( "yyyy/MM/dd");

			// 저장된 날짜 분해
			Date resultDate = dateFormat.parse(dateTime);
			// SimpleDateFormat.parse(String) reads only the leading date and ignores the trailing
			// " HH:mm", so the full stored string can be handed to the date-only format to get the
			// day key.
			String resultDateToStr = dateFormat2.format(dateFormat2.parse(dateTime));

			Calendar resultCal = new GregorianCalendar();
			resultCal.setTime(resultDate);
			int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
			int min = resultCal.get ( Calendar.MINUTE );
			String AMPM = "";
			if (hour >= 12) 
			{
				AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSevletDBList_appmstr_pm);
				if ( hour > 12 ) {
					hour = hour - 12;
				}
			} 
			else
			{
				AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSevletDBList_appmstr_am);		
			}

			if ( hour == 0 ) {
				hour = 12;
			}

			Date dateNow = new Date();
			String dateNowToStr = dateFormat2.format(dateNow);
			// 당일, 과거데이터 예외처리
			if(resultDateToStr.equals(dateNowToStr)) {
				Calendar nowCal = new GregorianCalendar();
				nowCal.setTime(dateNow);
				int c_hour = nowCal.get ( Calendar.HOUR_OF_DAY ); // 현재시
				int c_min = nowCal.get ( Calendar.MINUTE ); // 현재분

				int diff_hour = c_hour - resultCal.get ( Calendar.HOUR_OF_DAY ); // 경과시
				int diff_min = c_min - min; // 경과분

				if(diff_hour >= 1){
					if(CommonDateUtil.checkAMPMGlobal(AMPM))
						viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " + AMPM;
					else
						viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
				} else {
					// 분보다 큰 경우 표시
					if(diff_min > 1)
						viewDateStr = diff_min + context.getResources().getString(R.string.CommWhoUtil_getDateSevletDBList_before_minute);
					else
						viewDateStr = context.getResources().getString(R.string.CommWhoUtil_getDateSevletDBList_now);
				}	
			} else {
				// Non-today values show only the reformatted date part.
				viewDateStr = resultDateToStr;
			}

		}  catch ( Exception e )  { 
		}
		return viewDateStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : searchAddressBook
	 * - Comment     : 주소록 찾기(speedup 타입) name 가져오기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String searchAddressBook(Context context, String telNo) {

		// Returns the display name of the first contact whose number matches telNo, or "". Every
		// Phone row is read with no selection, so the cost grows with the address book. On a
		// failure the inner catch only logs, and display_name keeps what it had.
		String display_name = "";
		try {

			// Both sides are normalized the same way (hyphens, blanks, #, *) so that
			// "010-1234-5678" in contacts matches "01012345678". A null telNo becomes "" through
			// clearHyphen before any use.
			telNo = clearTelNo(CommonUtil.clearBlank(clearHyphen(telNo)));

			// Only numbers with '+' look up the region entry for the SIM country, whose prefix and
			// zero flag drive the second comparison below.
			boolean bIntrantionalTelno = telNo.startsWith("+");
			GlobalCCodeVO vo = null;
			if(bIntrantionalTelno) {
				String ChkCountryCode = CommWhoUtil.getDeviceSimCountryISO(context);
				vo = CommWhoGCodeDefine.HM_CCODE_RESION.get(ChkCountryCode);
			}

			Cursor nameCursor = null;	

			try {

				ContentResolver cr = context.getContentResolver();
				try {
					// Without contacts permission the SecurityException is swallowed, the cursor
					// stays null, and "" is returned.
					nameCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
							null,
							null,
							null);
				} catch(SecurityException ex) {}

				if(nameCursor != null) {
					if(nameCursor.moveToFirst()) {
						do {

							// The projection order fixes column 0 as DISPLAY_NAME and column 1 as
							// NUMBER, so the name lookup resolves to index 0.
							String name = nameCursor.getString(nameCursor.getColumnIndex(nameCursor.getColumnName(0)));
							String contact_phone = nameCursor.getString(nameCursor.getColumnIndex(nameCursor.getColumnName(1)));

							if(!CommonUtil.isNullBlank(contact_phone)) {
								contact_phone = CommonUtil.clearBlank(clearHyphen(contact_phone));
								contact_phone = clearTelNo(contact_phone);

								//완전 동일하게 인지할경우
								if(telNo.equals(contact_phone)) {
									display_name = name;
									break;
								} else {

									// For a '+' number with no region entry, the break leaves the
									// whole scan at the first contact that isn't an exact match,
									// so later contacts are not checked. With a region entry of
									// prefix "82" and zeroFlg true, "+821012345678" is compared as
									// "01012345678".
									if(telNo.startsWith("+")) {

										// 국가코드 정보가 없으면 더 이상 비교하지 않음
										if(vo == null)
											break;

										String tempTelno = convGlobalUnivTelNo(telNo, vo.InterTelPrefix, vo.zeroFlg);
										if(tempTelno.equals(contact_phone)) {
											display_name = name;
											break;
										}
									}
								}
							}
						} while(nameCursor.moveToNext());
					}
				}
			} catch(Exception e) {
				DebugPrint.debugConsolePrint("isExistAddressBook error");
			} finally {
				if(nameCursor != null) nameCursor.close();
			}

		} catch(Exception e) {
			return "";
		}

		// Null only if an exception escaped the inner handler; otherwise a name or "".
		return display_name;
	}

	/**
	 * Returns a map with the keys "DISPLAY_NAME" and "DISPLAY_TYPE". A non-blank name_str wins.
	 * Otherwise the number is hyphenated through toTELHyphen2, and a blank result shows the
	 * no-number string.
	 */
	public static HashMap<String, String> getDisplayTelNoANDType(Context context, String name_str, String capturePhoneNo) {

		HashMap<String, String> map = new HashMap<String, String>();

		String display_type = "";

		boolean bAddressBook = false;
		String rtnDis = name_str;
		// bAddressBook follows only name_str being non-blank; the caller decides whether that name
		// came from contacts.
		if(CommonUtil.isNotNullBlank(name_str)) {
			bAddressBook = true;
			rtnDis = name_str;
		} else {
			bAddressBook = false;
			rtnDis = toTELHyphen2(context, capturePhoneNo);
			if(CommonUtil.isNullBlank(rtnDis)) {
				// 전화번호 없음
				rtnDis = context.getResources().getString(R.string.CommWhoDefine_STR_NO_TEL_NO_DATA);
			}
		}

		// 응급재난 문자 처리
		boolean bCMASMessage = false;
		// The emergency-broadcast sender string replaces the display name with the emergency
		// label, even when a contact name was passed.
		if("#CMAS#CMASALL".equals(capturePhoneNo)) {
			bCMASMessage = true;
			rtnDis = context.getResources().getString(R.string.WhoSMSLogFragment_common_emergency_sms);
		}

		map.put("DISPLAY_NAME", rtnDis );		
		// Type priority: address book first, then emergency broadcast, then the area or carrier
		// label, then TEL_TYPE_ETC. A contact name therefore keeps the address-book type even for
		// the emergency sender.
		if(bAddressBook)
			display_type = WhoSMSLogFragment.TEL_TYPE_ADDRESS_BOOK; // 주소록
		else if(bCMASMessage)
			display_type = WhoSMSLogFragment.TEL_TYPE_FIRE_STATION;
		else 
		{
			// 이동통신사/지역번호 등
			display_type = getTelNoTypeSMSMMS(context, capturePhoneNo);
			// getTelNoTypeSMSMMS gives the region or carrier label with the brackets removed and a
			// leading space, or "" for unknown prefixes and global users. That "" falls through to
			// TEL_TYPE_ETC.
			if(!CommonUtil.isNotNullBlank(display_type))
			{
				// 개인전화번호
				display_type = WhoSMSLogFragment.TEL_TYPE_ETC;
			}
		}
		map.put("DISPLAY_TYPE", display_type);

		return map;
	}

	/**
	 * Adds hyphens to Korean numbers by length and prefix. For other SIM countries it delegates to
	 * the platform formatter. Null or "" gives "". It keeps the "*23#" marker in front.
	 */
	public static String toTELHyphen2(Context context, String tel_no) {

		String rtnStr = "";
		try {
			if(tel_no == null || tel_no.equals(""))
				return rtnStr;

			// Always "KR" here, so the platform-formatter path is not taken through this check.
			String ChkCountryCode = CommWhoUtil.getDeviceSimCountryISO(context);
			if(!"KR".equals(ChkCountryCode))
				return convPhoneNumberFormatText(context, tel_no);

			// 지역번호 예외
			boolean areaNumberCall = false;
			// The marker may appear anywhere. replace removes every copy, and the result gets one
			// copy back in front, so "*23#0212345678" becomes "*23#02-1234-5678".
			if(tel_no.indexOf("*23#") > -1) {
				areaNumberCall = true;
				tel_no = tel_no.replace("*23#", "");
			}

			try {

				// Length is counted after the marker is removed, so the marker never changes the
				// grouping.
				int tel_length = tel_no.length();
				// 앞에 사용자 전화번호 02에 따라 2자리, 3자리, 4자리 변경
				String flag_num = "";

				// Seven digits split 3-4 ("1234567" gives "123-4567"); eight split 4-4 ("15881234"
				// gives "1588-1234").
				if(tel_length == 7) { // 000-0000
					flag_num = tel_no.substring(0, 3) + "-" + tel_no.substring(3, tel_length);
				} else if(tel_length == 8) { // 8자리 0000-0000
					flag_num = tel_no.substring(0, 4) + "-" + tel_no.substring(4, tel_length);
				} else if(tel_length > 8) {

					// Longer numbers always end with a four-digit group. "0212345678" gives
					// "02-1234-5678"; a leading "+" keeps five characters up front, so
					// "+821012345678" gives "+8210-1234-5678".
					if(tel_no.substring(0, 2).equals("02")) { // 2자리 지역번호
						flag_num = tel_no.substring(0, 2);
						flag_num = flag_num + "-" + tel_no.substring(2, tel_length - 4);
						flag_num = flag_num + "-" + tel_no.substring(tel_length - 4, tel_length);
					} 
					else if(tel_no.substring(0, 1).equals("+")) 
					{
						// The '+' branch takes five characters no matter how long the country code
						// is, so the grouping follows character counts, not country codes.
						flag_num = tel_no.substring(0, 5);
						flag_num = flag_num + "-" + tel_no.substring(5, tel_length - 4);
						flag_num = flag_num + "-" + tel_no.substring(tel_length - 4, tel_length);
					}
					else { // 3자리
						// XXX(3)/XXXX(4)/XXXX(4)
						flag_num = tel_no.substring(0, 3);
						flag_num = flag_num + "-" + tel_no.substring(3, tel_length - 4);
						flag_num = flag_num + "-" + tel_no.substring(tel_length - 4, tel_length);
					}
				} else { // 7자리미만
					// Fewer than seven characters are returned without hyphens, with the marker
					// put back if one was removed.
					return areaNumberCall ? "*23#" + tel_no : tel_no;
				}

				rtnStr = flag_num;
				if(areaNumberCall)
					rtnStr = "*23#" + rtnStr;

			} catch(Exception e) {

				return tel_no;
			}

		} catch(Exception e) {

			return rtnStr;
		}

		return rtnStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : toTELHyphen
	 * - Comment     : 전화번호변환(xxx-(0)xxx-(000)xxxx) + 지역번호 명칭 부분 추가
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String toTELHyphen(Context context, String tel_no) {

		// Same grouping as toTELHyphen2, then appends the getTelNoType label for the stripped
		// number, so "0212345678" gives "02-1234-5678" followed by the bracketed region label.
		// Changes to the grouping rules need to be made in both methods.
		String rtnStr = "";
		try {
			if(tel_no == null || tel_no.equals(""))
				return rtnStr;

			String ChkCountryCode = CommWhoUtil.getDeviceSimCountryISO(context);
			if(!"KR".equals(ChkCountryCode))
				return convPhoneNumberFormatText(context, tel_no);

			// 지역번호 예외
			boolean areaNumberCall = false;
			if(tel_no.indexOf("*23#") > -1) {
				areaNumberCall = true;
				tel_no = tel_no.replace("*23#", "");
			}

			// The label is computed before formatting, from the number without the marker, so
			// "*23#" numbers still get their region.
			String formatTelNo = getTelNoType(context, tel_no);

			try {

				int tel_length = tel_no.length();
				// 앞에 사용자 전화번호 02에 따라 2자리, 3자리, 4자리 변경
				String flag_num = "";

				if(tel_length == 7) { // 000-0000
					flag_num = tel_no.substring(0, 3) + "-" + tel_no.substring(3, tel_length);
				} else if(tel_length == 8) { // 8자리 0000-0000
					flag_num = tel_no.substring(0, 4) + "-" + tel_no.substring(4, tel_length);
				} else if(tel_length > 8) {

					if(tel_no.substring(0, 2).equals("02")) { // 2자리 지역번호
						flag_num = tel_no.substring(0, 2);
						flag_num = flag_num + "-" + tel_no.substring(2, tel_length - 4);
						flag_num = flag_num + "-" + tel_no.substring(tel_length - 4, tel_length);
					} 
					else if(tel_no.substring(0, 1).equals("+")) 
					{
						flag_num = tel_no.substring(0, 5);
						flag_num = flag_num + "-" + tel_no.substring(5, tel_length - 4);
						flag_num = flag_num + "-" + tel_no.substring(tel_length - 4, tel_length);
					}
					else { // 3자리
						// XXX(3)/XXXX(4)/XXXX(4)
						flag_num = tel_no.substring(0, 3);
						flag_num = flag_num + "-" + tel_no.substring(3, tel_length - 4);
						flag_num = flag_num + "-" + tel_no.substring(tel_length - 4, tel_length);
					}
				} else { // 7자리미만
					return areaNumberCall ? "*23#" + tel_no : tel_no;
				}

				rtnStr = flag_num;
				if(areaNumberCall)
					rtnStr = "*23#" + rtnStr;

			} catch(Exception e) {

				// If grouping throws, the raw number plus the label is returned instead of a
				// partly built string.
				return tel_no+ formatTelNo;
			}

			// The label starts with a space and brackets, or is "", so concatenation needs no
			// separator here.
			rtnStr = rtnStr + formatTelNo;

		} catch(Exception e) {

			return rtnStr;
		}

		return rtnStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getTelNoTypeSMSMMS
	 * - Comment     : () 삭제로직 SMS/MMS 사용할경우
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getTelNoTypeSMSMMS(Context context, String strTelno) {
		// getTelNoType's " (label)" with the brackets removed, leaving a leading space before the
		// label, or "".
		String rtnToName = "";
		String typeData = getTelNoType(context, strTelno);
		rtnToName = clearBracket(typeData);
		return rtnToName;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getTelNoTypeBIZ
	 * - Comment     : () 삭제로직 BIZ 사용할경우
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getTelNoTypeBIZ(Context context, String strTelno) {
		// Same steps and result as getTelNoTypeSMSMMS; it exists as a separate entry point for
		// business screens.
		String rtnToName = "";
		String typeData = getTelNoType(context, strTelno);
		rtnToName = clearBracket(typeData);
		return rtnToName;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : clearBracket
	 * - Comment     : 괄호 제거
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String clearBracket(String text){
		// Removes every '(' and ')', not only the outer pair. Null or "" gives "".
		String rtnStr = "";
		try {
			if(text == null || text.equals("")) return rtnStr;
			rtnStr = text.replace("(", "");
			rtnStr = rtnStr.replace(")", "");
		} catch(Exception e) {}
		return rtnStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getTelNoType
	 * - Comment     : 지역번호 가져오기(국가사용자 처리)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getTelNoType(Context context, String telNo)
	{
		// Maps a Korean number's leading digits to a region, carrier or service label wrapped as "
		// (label)". Global users and empty input get "".
		String rtnToName = "";
		String strFlag = "";
		String strFlag2 = "";

		if(telNo == null || telNo.equals("")) return rtnToName;
		// 국가별 예외처리
		boolean global_user = ConnectInfoGlobal.isGlobal(context);
		// ConnectInfoGlobal.isGlobal short-circuits before any prefix work, so region labels
		// appear only for domestic users.
		if(global_user) return rtnToName;

		try {

			// Both substrings are taken before any test, so numbers shorter than three characters
			// throw into the catch and give "", even a two-character "02".
			strFlag2 = telNo.substring(0, 2);
			strFlag = telNo.substring(0, 3);

			// 국가번호 예외처리 ( + 또는 00으로 시작하는 국제전화코드 대응)
			if(telNo.substring(0, 1).equals("+") || strFlag2.equals("00")) rtnToName = "국제전화";
			else if(strFlag2.equals("02")) rtnToName = "서울";
			else if(strFlag.equals("031")) rtnToName = "경기도";
			else if(strFlag.equals("032")) rtnToName = "인천";
			else if(strFlag.equals("041")) rtnToName = "충청남도";
			else if(strFlag.equals("042")) rtnToName = "대전";
			else if(strFlag.equals("043")) rtnToName = "충청북도";
			else if(strFlag.equals("044")) rtnToName = "세종시";
			else if(strFlag.equals("051")) rtnToName = "부산";
			else if(strFlag.equals("052")) rtnToName = "울산";
			else if(strFlag.equals("053")) rtnToName = "대구";
			else if(strFlag.equals("054")) rtnToName = "경상북도";
			else if(strFlag.equals("055")) rtnToName = "경상남도";
			else if(strFlag.equals("061")) rtnToName = "전라남도";
			else if(strFlag.equals("062")) rtnToName = "광주";
			else if(strFlag.equals("063")) rtnToName = "전라북도";
			else if(strFlag.equals("064")) rtnToName = "제주도";
			else if(strFlag.equals("010") || strFlag.equals("011") || strFlag.equals("016") 
					|| strFlag.equals("019") || strFlag.equals("017") || strFlag.equals("018")) rtnToName = "이동통신";
			else if(strFlag.equals("030")) rtnToName = "메시징서비스";
			else if(strFlag.equals("050")) rtnToName = "개인번호";
			else if(strFlag.equals("060")) rtnToName = "정보요금부과";
			else if(strFlag.equals("070")) rtnToName = "인터넷전화";
			else if(strFlag.equals("080")) rtnToName = "무료통화";
			else if(strFlag.equals("114")) rtnToName = "통신사고객센터"; // 114
			else if(strFlag2.equals("14") || strFlag2.equals("15") || strFlag2.equals("16")
					|| strFlag2.equals("18")) rtnToName = "대표번호";

			// Unmatched prefixes leave rtnToName empty and return "". Matches are wrapped with a
			// leading space, so callers can append the result to a number directly.
			if(CommonUtil.isNullBlank(rtnToName)) {
				rtnToName = "";
			} else {
				rtnToName = " "+"("+rtnToName+")";
			}

		} catch(Exception e) {
			return "";
		}
		return rtnToName;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convEventPointData
	 * - Comment     : 이벤트 포인트 맞추기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static int convEventPointData(String eventCode) {

		// Looks up the point value for an event code, e.g. "3" gives 1500.
		int rtnVal = 0;
		try {

			// An unknown or null code makes get return null; intValue then throws and the catch
			// leaves 0.
			rtnVal = HM_EVENT_POINT.get(eventCode).intValue();

		} catch(Exception e) {
		}

		return rtnVal;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : isDaumData
	 * - Comment     : 다음데이터 여부
	 * param은 cid_name 필드값을
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean isDaumData(String cid_name) {

		// True when the text before the first ':' is exactly "DAUM". "DAUM:1234" and a bare "DAUM"
		// are both true, because split keeps the whole string when there is no colon. Null or ""
		// is false.
		try {

			if(cid_name == null || cid_name.equals("")) return false;

			// The comparison is case-sensitive, so "daum:..." is false.
			String flagData = cid_name.split(":")[0];
			if(flagData.equals("DAUM")) return true;
			else return false;

		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDateSMSList
	 * - Comment     : SMS 리스트 날짜 표시
	 * 당일 : 시각, 과거 : yyyy/MM/dd
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String getDateSMSList(Context context, long millisTime) {

		// Today's messages show the 12-hour time; every other day keeps the "yyyy/MM/dd" value
		// assigned as the starting default.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd");
		Date resultDate = new Date( millisTime );
		String resultDateToStr = dateFormat.format(resultDate);
		// The date is the default, so only the same-day branch below needs to overwrite it.
		String viewDateStr = resultDateToStr;

		Calendar resultCal = new GregorianCalendar();
		resultCal.setTime(resultDate);
		int hour = resultCal.get ( Calendar.HOUR_OF_DAY );
		int min = resultCal.get ( Calendar.MINUTE );
		String AMPM = "";
		if (hour >= 12) 
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSMSList_appmstr_pm);
			if ( hour > 12 ) {
				hour = hour - 12;
			}
		} 
		else
		{
			AMPM = context.getResources().getString(R.string.CommWhoUtil_getDateSMSList_appmstr_am);
		}

		if ( hour == 0 ) {
			hour = 12;
		}

		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);
		// 당일, 과거데이터 예외처리
		if(resultDateToStr.equals(dateNowToStr)) {
			if(CommonDateUtil.checkAMPMGlobal(AMPM))
				viewDateStr = rtn2lenFormat(hour) + ":" + rtn2lenFormat(min) + " " +  AMPM;
			else
				viewDateStr = AMPM + " " + rtn2lenFormat(hour) + ":" + rtn2lenFormat(min);
		}

		return viewDateStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : rtn2lenFormat
	 * - Comment     : 두자리 맞추기 
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String rtn2lenFormat(int intVal){
		// Pads only by comparing with 10, so values 0 to 9 gain a leading zero and 10 and above
		// print as is. A negative value such as -3 would come out as "0-3".
		String rtnToStr = "";
		if(intVal < 10)
			rtnToStr = "0" + intVal;
		else
			rtnToStr = Integer.toString(intVal);

		return rtnToStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDateNow_toDateFormat
	 * - Comment     : DATE 형식으로 구함
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static Date getDateNow_toDateFormat() {
		return new Date();
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : createLocalDirEVAIN
	 * - Comment     : 디렉토리 생성
	 * [외부저장소]/appvendor/who/
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @return 
	 */
	public static String createLocalDirEVAIN() {
		// Creates the app folder and then its "who" subfolder under external storage, one level at
		// a time. mkdir, not mkdirs, is used, so the parent has to be created first, as done here.
		String local_dir = "";
		try{

			local_dir = Environment.getExternalStorageDirectory().getPath() + File.separator+"appvendor";
			// DIR 생성
			File dirCreate = new File(local_dir);
			// The mkdir result is ignored, so the path comes back even if creation failed; "" is
			// returned only when an exception is thrown.
			if(!dirCreate.exists()) dirCreate.mkdir();
			local_dir = local_dir + File.separator+ "who";
			dirCreate = new File(local_dir);
			// Second level, created after the parent exists.
			if(!dirCreate.exists()) dirCreate.mkdir();
			local_dir = dirCreate.getPath();
		} catch(Exception e) {
			local_dir = "";
			DebugPrint.debugLog("WHO", "Create Local Dir APPVENDOR Failed", 3);
		}
		return local_dir;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAddressBookHashMap
	 * - Comment     : 전체 주소록 정보 LOAD
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static HashMap getAddressBookHashMap(Context context) {

		// Loads every contact number into a raw HashMap of normalized number to display name, for
		// callers that look up many numbers without rescanning contacts. Without permission the
		// cursor is null and the map stays empty.
		HashMap map = new HashMap();

		Cursor nameCursor = null;

		String name = "";
		String contact_phone = "";

		try {

			ContentResolver cr = context.getContentResolver();
			try{
				nameCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
						null,
						null,
						null);
			} catch(SecurityException e) {}

			if(nameCursor != null) {
				if(nameCursor.moveToFirst()) {
					do {

						name = nameCursor.getString(nameCursor.getColumnIndex(nameCursor.getColumnName(0)));
						contact_phone = nameCursor.getString(nameCursor.getColumnIndex(nameCursor.getColumnName(1)));

						// Inside a do-while, continue jumps to the moveToNext condition, so blank
						// numbers are skipped without stalling the loop.
						if(CommonUtil.isNullBlank(contact_phone))
							continue;

						contact_phone = CommonUtil.clearBlank(clearHyphen(contact_phone));
						contact_phone = clearTelNo(contact_phone);

						// A number shared by several contacts keeps the name of the last row read,
						// because put overwrites.
						map.put(contact_phone, name);

					} while(nameCursor.moveToNext());
				}
			}
		} catch(Exception ex) {
			DebugPrint.debugConsolePrint("getAddressBookHashMap error");
		} finally {
			if(nameCursor != null) nameCursor.close();
		}
		return map;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getContactPhoto
	 * - Comment     : 연락처 사진 갖고오기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static Bitmap getContactPhoto(Context context, String contactId) {

		// For Phone rows the data1 column holds the phone number, so contactId is compared with
		// the stored number text, not with a contact id.
		String selection = "data1" + " = ?";
		String[] selectionArgs = new String[] { String.valueOf(contactId) };
		Cursor nameCursor = null;

		try {

			ContentResolver cr = context.getContentResolver();
			try {
				// All columns are requested because photo_uri is read by name below. A missing
				// permission leaves the cursor null and the result null.
				nameCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, selection, selectionArgs, null);
			} catch(SecurityException e) {}

			if(nameCursor != null) {
				if(nameCursor.moveToFirst()) {
					do {

						String imageUri = nameCursor.getString(nameCursor.getColumnIndex("photo_uri"));
						DebugPrint.debugLog("WHO", imageUri, 1);

						int sampleSize = 1;
						// Full-size display photos are decoded at a quarter of their width and
						// height (inSampleSize 4) to limit memory; thumbnails decode at full size.
						// The result is scaled to 144x144 either way.
						if(imageUri != null && imageUri.contains("display_photo"))  sampleSize = 4;
						if (imageUri != null) {
							try {
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inSampleSize = sampleSize;

								AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(
										Uri.parse(imageUri), "r");
								Bitmap bm;
								try {
									// The descriptor is closed in the inner finally, whether or
									// not decoding succeeds.
									bm = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
								} finally {
									afd.close();
								}

								if(nameCursor != null)
									nameCursor.close();

								// 크기조정
								bm = Bitmap.createScaledBitmap(bm, 144, 144, true);

								// The first row with a photo that decodes wins. A failed decode or
								// a null bitmap throws into the catch below, and the loop moves on
								// to the next matching row.
								return bm;

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} while(nameCursor.moveToNext());
				}
			}
		} catch(Exception ex) {
		} finally {
			if(nameCursor != null) nameCursor.close();
		}

		// null when no row matched, none had a photo URI, or every decode failed.
		return null;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : isExistAddressBook
	 * - Comment     : 주소록에 등록된 전화번호 예외처리
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean isExistAddressBook(Context context, String telNo) {

		// Same normalization and matching rules as searchAddressBook, returning whether any
		// contact matched instead of the name.
		boolean bTelNoCheck = false;
		try {

			telNo = clearTelNo(CommonUtil.clearBlank(clearHyphen(telNo)));

			// 국가코드별 리스트 관리
			boolean bIntrantionalTelno = telNo.startsWith("+");
			GlobalCCodeVO vo = null;
			if(bIntrantionalTelno) {
				String ChkCountryCode = CommWhoUtil.getDeviceSimCountryISO(context);
				vo = CommWhoGCodeDefine.HM_CCODE_RESION.get(ChkCountryCode);
			}

			Cursor nameCursor = null;	

			try {

				ContentResolver cr = context.getContentResolver();
				try {
					nameCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
							null,
							null,
							null);
				} catch(SecurityException e) {}

				if(nameCursor != null) {
					if(nameCursor.moveToFirst()) {
						do {

							String contact_phone = nameCursor.getString(nameCursor.getColumnIndex(nameCursor.getColumnName(1)));

							if(!CommonUtil.isNullBlank(contact_phone)) {
								contact_phone = CommonUtil.clearBlank(clearHyphen(contact_phone));
								contact_phone = clearTelNo(contact_phone);

								//완전 동일하게 인지할경우
								if(telNo.equals(contact_phone)) {
									bTelNoCheck = true;
									break;
								} else {

									if(telNo.startsWith("+")) {

										// 국가코드 정보가 없으면 더 이상 비교하지 않음
										if(vo == null)
											break;

										// The region prefix is stripped from the caller's number
										// only; contact numbers are compared in their normalized
										// stored form.
										String tempTelno = convGlobalUnivTelNo(telNo, vo.InterTelPrefix, vo.zeroFlg);
										if(tempTelno.equals(contact_phone)) {
											bTelNoCheck = true;
											break;
										}
									}
								}
							}
						} while(nameCursor.moveToNext());
					}
				}
			} catch(Exception e) {
				DebugPrint.debugConsolePrint("isExistAddressBook error");
			} finally {
				if(nameCursor != null) nameCursor.close();
			}

		} catch(Exception e) {
			return false;
		}

		return bTelNoCheck;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAddressBookName
	 * - Comment     : 주소록에 등록된 이름 가져오기
	 * 이동통신사/지역번호 조회시 사용금지
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getAddressBookName(Context context, String telNo) {

		// Returns null, not "", when nothing matches, there is no permission, or an error occurs,
		// so callers must tell null apart from a blank name.
		String rtnDisName = null;	
		try {

			telNo = clearTelNo(CommonUtil.clearBlank(clearHyphen(telNo)));

			boolean bIntrantionalTelno = telNo.startsWith("+");
			GlobalCCodeVO vo = null;
			if(bIntrantionalTelno) {
				String ChkCountryCode = CommWhoUtil.getDeviceSimCountryISO(context);
				vo = CommWhoGCodeDefine.HM_CCODE_RESION.get(ChkCountryCode);
			}

			Cursor nameCursor = null;	

			String contact_phone = "";

			boolean bTelNoCheck = false;
			try {

				ContentResolver cr = context.getContentResolver();
				try{
					nameCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
							null,
							null,
							null);
				} catch(SecurityException e) {}

				if(nameCursor != null) {
					if(nameCursor.moveToFirst()) {
						do {

							contact_phone = nameCursor.getString(nameCursor.getColumnIndex(nameCursor.getColumnName(1)));

							// Rows with blank numbers are skipped through the do-while condition,
							// as in getAddressBookHashMap.
							if(CommonUtil.isNullBlank(contact_phone))
								continue;

							contact_phone = CommonUtil.clearBlank(clearHyphen(contact_phone));
							contact_phone = clearTelNo(contact_phone);

							//완전 동일하게 인지할경우
							if(telNo.equals(contact_phone)) {
								bTelNoCheck = true;
								break;
							} else {

								if(telNo.startsWith("+")) {

									// 국가코드 정보가 없으면 더 이상 비교하지 않음
									if(vo == null)
										break;

									String tempTelno = convGlobalUnivTelNo(telNo, vo.InterTelPrefix, vo.zeroFlg);
									if(tempTelno.equals(contact_phone)) {
										bTelNoCheck = true;
										break;
									}
								}
							}

						} while(nameCursor.moveToNext());

						// 일치한 행의 이름
						if(bTelNoCheck)
							rtnDisName = nameCursor.getString(nameCursor.getColumnIndex(nameCursor.getColumnName(0)));
					}
				}
			} catch(Exception e) {
				DebugPrint.debugConsolePrint("isExistAddressBook error");
			} finally {
				if(nameCursor != null) nameCursor.close();
			}

		} catch(Exception e) {

			return null;
		}

		// On a match the break leaves the cursor on the matched row, so the name read after the
		// loop belongs to that contact.
		return rtnDisName;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAddressBookNumber
	 * - Comment     : 주소록에 등록된 전화번호 가져오기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getAddressBookNumber(Context context, String displayNoStr) {

		// Reverse lookup: the first contact whose display name equals displayNoStr exactly gives
		// its number with hyphens, blanks, # and * removed. "" when none matches.
		String rtnTelNo = "";
		Cursor nameCursor = null;	
		try {

			ContentResolver cr = context.getContentResolver();
			try{
				nameCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER },
						null,
						null,
						null);
			} catch(SecurityException e) {}

			if(nameCursor != null) {
				if(nameCursor.moveToFirst()) {
					do {

						String name = nameCursor.getString(nameCursor.getColumnIndex(nameCursor.getColumnName(0)));
						String contact_phone = nameCursor.getString(nameCursor.getColumnIndex(nameCursor.getColumnName(1)));

						if(CommonUtil.isNotNullBlank(name)) {

							// Case-sensitive equality, so two contacts with the same name give the
							// number of whichever row the provider returns first.
							if(name.equals(displayNoStr)) { // 일치

								rtnTelNo = clearHyphen(contact_phone);
								rtnTelNo = CommonUtil.clearBlank(rtnTelNo);
								rtnTelNo = clearTelNo(rtnTelNo);
								break;
							}
						}

						// The explicit moveToNext and break ends the while(true) at the last row.
						if(!nameCursor.moveToNext())
							break;

					} while(true);
				}
			}

		} catch(Exception e) {
			DebugPrint.debugConsolePrint("isExistAddressBook error");
		} finally {
			if(nameCursor != null) nameCursor.close();
		}

		return rtnTelNo;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chgCompareTimeMillisToyyyyMMdd
	 * - Comment     : 날짜비교용 중복체크를 위해 시간 부분은 제거해서 비교하게 해준다.
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String chgCompareTimeMillisToyyyyMMdd(long timeMillis) {

		// Day key "yyyyMMdd" in the device time zone, so two timestamps on the same local day
		// compare equal as strings. 0 gives "".
		String resultTime = "";
		try {
			if(timeMillis == 0)
				return resultTime;

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(timeMillis);
			resultTime = sdf.format(cal.getTime());

		} catch(Exception e) {
		}
		return resultTime;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chgDivideTimeMillisToyyyyMMdd
	 * - Comment     : DATE 로직구분하기 위함하는 것으로 실제 날짜를 표시할때는 다른로직을 타야함!(1991/07/25형태)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String chgDivideTimeMillisToyyyyMMdd(Context context, long timeMillis) {
		// Formats millis as "yyyy/MM/dd", then swaps in the localized "today" or "yesterday"
		// string when the day matches. Other days keep the date text.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd");
		Date resultDate = new Date( timeMillis );
		String resultDateToStr = dateFormat.format(resultDate);

		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);

		// 1000*60*60*24 is computed in int as 86,400,000, which fits below the int limit before it
		// widens to long.
		long aDay = 1000*60*60*24;
		long aYesDay = dateNow.getTime() - aDay;

		Date yestedayDate = new Date(aYesDay);
		String yestedayDateToStr = dateFormat.format(yestedayDate);

		// Yesterday is taken as now minus 24 hours, formatted the same way, so the comparison is
		// by calendar-day string.
		if(resultDateToStr.equals(dateNowToStr))
			resultDateToStr = context.getResources().getString(R.string.CommWhoUtil_chgDivideTimeMillisToyyyyMMdd_today);
		else if(resultDateToStr.equals(yestedayDateToStr))
			resultDateToStr = context.getResources().getString(R.string.CommWhoUtil_chgDivideTimeMillisToyyyyMMdd_yesterday);

		return resultDateToStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chgDivideTimeMillisToyyyyMMdd2
	 * - Comment     : yyyy/MM/dd 문자열을 오늘/어제로 변환
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String chgDivideTimeMillisToyyyyMMdd2(Context context, String _dateNowToStr) {
		// The input must already be "yyyy/MM/dd"; it is compared as text with today's and
		// yesterday's strings, and any other format is returned unchanged.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd");

		String resultDateToStr = _dateNowToStr;

		Date dateNow = new Date();
		String dateNowToStr = dateFormat.format(dateNow);

		long aDay = 1000*60*60*24;
		long aYesDay = dateNow.getTime() - aDay;

		Date yestedayDate = new Date(aYesDay);
		String yestedayDateToStr = dateFormat.format(yestedayDate);

		// Uses its own "2" resources, so the wording can differ from
		// chgDivideTimeMillisToyyyyMMdd.
		if(resultDateToStr.equals(dateNowToStr))
			resultDateToStr = context.getResources().getString(R.string.CommWhoUtil_chgDivideTimeMillisToyyyyMMdd2_today);
		else if(resultDateToStr.equals(yestedayDateToStr))
			resultDateToStr = context.getResources().getString(R.string.CommWhoUtil_chgDivideTimeMillisToyyyyMMdd2_yesterday);

		return resultDateToStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convTelNoHidden
	 * - Comment     : 끝 7자리 * 처리
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String convTelNoHidden(String telNo) {
		// Keeps everything but the last seven characters and appends seven '*'. "01012345678"
		// gives "0101*******".
		String rtnTelNo = "";

		try {
			// Null, or shorter than seven characters, throws on length or substring and gives "".
			int toLength = telNo.length() - 7;
			rtnTelNo = telNo.substring(0, toLength) + "*******";
		} catch(Exception e) {}
		return rtnTelNo;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convTelNoHidden2
	 * - Comment     : 앞 4자리 + 7자리 * 무조건
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String convTelNoHidden2(String telNo) {
		// Keeps the first four characters and always appends seven '*', so "0212345678" gives
		// "0212*******". Fewer than four characters give "".
		String rtnTelNo = "";

		try {
			rtnTelNo = telNo.substring(0, 4) + "*******";
		} catch(Exception e) {}
		return rtnTelNo;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chgStrSecondToHMS
	 * - Comment     : 시분초로 변환([시간]/[분]/[초])
	 * 정수형입력
	 * 초(3600단위)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String chgStrSecondToHMS(Context context, String strSecond) {
		// Turns a seconds string into localized hours, minutes and seconds text. Null, "" or "0"
		// gives "", and so does non-numeric text, through the catch.
		String rst= "";

		try {
			if(strSecond != null){
				if(strSecond !="" && !strSecond.equals("0") ){

					// The parsing is integer, so "3725" splits into 1 hour, 2 minutes and 5
					// seconds.
					int seconds = Integer.parseInt(strSecond);

					// Integer division happens before the float assignment, so the parts are whole
					// numbers; they are cast back to int for display.
					float L_hour = seconds/3600;
					float L_min = (seconds%3600) / 60;
					float L_sec = ((seconds%3600) % 60);

					String str_h = Integer.toString( (int)L_hour);
					String str_m = Integer.toString( (int)L_min);
					String str_s = Integer.toString( (int)L_sec);

					boolean s_hour = false;
					boolean s_min = false;

					if(L_min>0)
					{
						s_min = true;
					}
					if(L_hour>0)
						s_hour = true;

					if(s_hour) rst += str_h+ context.getResources().getString(R.string.CommWhoUtil_chgStrSecondToHMS_hour);
					if(s_min) rst += str_m+ context.getResources().getString(R.string.CommWhoUtil_chgStrSecondToHMS_minute);
					// When both hours and minutes are zero, the original text gets the
					// seconds-only suffix ("45" gives "45" plus second_2). Otherwise seconds are
					// always appended with second_1, so "3600" gives "1" hour plus "0" seconds,
					// with no minute part.
					if(!s_hour && !s_min) rst = strSecond +context.getResources().getString(R.string.CommWhoUtil_chgStrSecondToHMS_second_2);
					else rst += str_s+context.getResources().getString(R.string.CommWhoUtil_chgStrSecondToHMS_second_1);

				}
			}
		} catch(Exception e) {}
		return rst;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chgIntSecondToHMS
	 * - Comment     : 시분초로 변환([시간]/[분]/[초])
	 * 정수형입력
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String chgIntSecondToHMS(Context context, int seconds) {

		// Same rules as chgStrSecondToHMS for an int; zero or negative input gives "".
		String rst= "";

		try {

			if(seconds > 0){

				float L_hour = seconds/3600;
				float L_min = (seconds%3600) / 60;
				float L_sec = ((seconds%3600) % 60);

				String str_h = Integer.toString( (int)L_hour);
				String str_m = Integer.toString( (int)L_min);
				String str_s = Integer.toString( (int)L_sec);

				boolean s_hour = false;
				boolean s_min = false;

				if(L_min>0)
				{
					s_min = true;
				}
				if(L_hour>0)
					s_hour = true;

				if(s_hour) rst += str_h+ context.getResources().getString(R.string.CommWhoUtil_chgIntSecondToHMS_hour);
				if(s_min) rst += str_m+ context.getResources().getString(R.string.CommWhoUtil_chgIntSecondToHMS_minute);
				// The seconds-only text uses the whole value, e.g. 59 gives "59" plus second_2.
				if(!s_hour && !s_min) rst = seconds +context.getResources().getString(R.string.CommWhoUtil_chgIntSecondToHMS_second_2);
				else rst += str_s+context.getResources().getString(R.string.CommWhoUtil_chgIntSecondToHMS_second_1);

			}
		} catch(Exception e) {}
		return rst;

	}

	/**
	 * True when the leading "yyyy/MM/dd" of dateTime is today's date; trailing time text is
	 * ignored by parse. Unparsable input gives false.
	 */
	public static boolean chkDateSevletDBList(String dateTime) {
		boolean bRtnFlg = false; // 현재날짜와 다르면 false
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd");
			Date resultDate = dateFormat.parse(dateTime);
			String resultDateToStr = dateFormat.format(resultDate);
			Date dateNow = new Date();
			String dateNowToStr = dateFormat.format(dateNow);
			if(resultDateToStr.equals(dateNowToStr)) 
				bRtnFlg = true;
		}  catch(Exception e)  { 
		}

		return bRtnFlg; 
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkCompareAddayToday
	 * - Comment     : 연장할 날짜와 현재날짜의 비교해서 현재날짜가 더 이후이면 false
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean chkCompareAddayToday(String dateSet, int addDay) {
		// Parses "yyyy/MM/dd HH:mm", adds addDay days, and returns true while that moment is now
		// or later. Parse failures return false.
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm");
			Date parsedDate = dateFormat.parse(dateSet);
			// addDay*24L promotes the product to long, so large day counts don't overflow int.
			Date updateDate = new Date(parsedDate.getTime()+addDay*24L*60*60*1000);
			Date nowDate = new Date();
			if(updateDate.after(nowDate)) return true;
			else if(updateDate.equals(nowDate)) return true;
			else if(updateDate.before(nowDate)) return false;
		} catch(Exception e) {
		}
		return false;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkAppPermission
	 * - Comment     : 기기 전화번호 또는 이메일이 없는 경우 사용 X
	 * 전화번호 또는 이메일이 있는 경우 사용중 확인
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static ChkAppPermissionVO chkAppPermission(Context context) {

		// Decides whether the app can be used. permissionFlg "1" means the device reports a real
		// phone number; "2" means no number but a single stored account with email and emailkey;
		// "0" means an exception occurred, and a toast is shown.
		ChkAppPermissionVO vo = new ChkAppPermissionVO();
		try{

			// Blank, or equal to the library's default number, counts as having no phone number
			// and leads to the account check.
			String remote_telnono = CommonAndrUtil.getDeviceTelNo(context);
			// 등록된 전화번호 없음
			if(!CommonUtil.isNotNullBlank(remote_telnono) || remote_telnono.equals(CommonDefine.COMMON_DEFAULT_TEL_NO)) {

				ControlDAO controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
				SQLiteDatabase db = null;
				try {
					db = controlDAO.getDBInstance();
					TbAndrUserAccountDAO accountDao = new TbAndrUserAccountDAO(db);
					TbAndrUserAccountVO accountVO = null;
					ArrayList<TbAndrUserAccountVO> accountlist = accountDao.selectTB_ANDR_USER_ACCOUNT();

					// With zero or several account rows accountVO stays null, the field read below
					// throws, and the catch sets "0", which shows the toast.
					if(accountlist.size() == 1){
						accountVO = accountlist.get(0);
					}

					// 등록된 이메일 계정이 있는 경우
					if(CommonUtil.isNotNullBlank(accountVO.email) && CommonUtil.isNotNullBlank(accountVO.emailkey)) {
						vo.permissionFlg = "2";
						vo.accountVO = accountVO;
					}
				} finally {
					if(db != null) db.close();
					controlDAO.close();
				}

			} else {
				// Returns at once, so the toast check below is skipped.
				vo.permissionFlg = "1";
				return vo;
			}

		} catch(Exception e) {
			// The exception is logged, and "0" is the only value that triggers the no-permission
			// toast.
			DebugPrint.exceptionPrint("WHO", e);
			vo.permissionFlg = "0";
		}

		// A single account row with a missing email or key leaves the VO's default flag; no toast
		// is shown for that case.
		if("0".equals(vo.permissionFlg)) {
			CommonUtil.showToastShort(context, context.getResources().getString(R.string.CommWhoUtil_chkAppPermission_toast_no_auth));
		}

		return vo;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : ChkAtMark
	 * - Comment     : 아이디(이메일 @ 체크로직 처리부분
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public boolean ChkAtMark(String text) {

		// Unlike the other helpers this is an instance method, so callers need a CommWhoUtil
		// object. Blank text is false; otherwise true when '@' appears anywhere.
		try {
			if(CommonUtil.isNotNullBlank(text)) {
				if (text.contains("@"))
					return true;
				else
					return false;
			} else return false;
		} catch(Exception e) {
		}
		return false;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkRegInfoText
	 * - Comment     : 등록 텍스트 검사 (공백/최소길이/특수문자/숫자/욕설)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean chkRegInfoText(Context context, String text, int limitLength){

		// Validates user-entered text in a fixed order: blank, too short, only special characters,
		// only digits, slang. Each failure shows its own toast and returns false at once, so the
		// user sees a single message for the first rule broken.
		String inputText = text;
		boolean rtnVal = false;

		// The filtered text, with special characters removed, is used for every check after the
		// length check.
		String inputFilterText = FilterUtil.specialCharFilter(inputText);

		// 공백 최소 제한
		if(CommonUtil.isNullBlank(inputText) || inputText.trim().length() == 0){ 
			CommonUtil.showToastShort(context,	context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_blank));
			rtnVal = false;
			return rtnVal;
		} 

		// Length is checked on the raw, untrimmed text, so " ab " counts as 4 against limitLength.
		if(CommonUtil.isNullBlank(inputText) || inputText.length() < limitLength) {
			CommonUtil.showToastShort(context,
					context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_minimum_1) + limitLength + context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_minimum_2));
			rtnVal = false;
			return rtnVal;
		}

		// 특수기호 예외처리
		if(CommonUtil.isNullBlank(inputFilterText)) {
			CommonUtil.showToastShort(context,
					context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_no_only_extra_value));
			rtnVal = false;
			return rtnVal;
		}

		// 숫자 예외처리
		if(FilterUtil.isNumberChk(inputFilterText)) {
			CommonUtil.showToastShort(context, 
					context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_no_only_number_1) + limitLength 
					+ context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_no_only_number_2));
			rtnVal = false;
			return rtnVal;
		}

		// 욕필터링
		if(!FilterUtil.chkfilterText(context, inputFilterText)) {
			CommonUtil.showToastShort(context,
					context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_block_slang_value));
			rtnVal = false;
			return rtnVal;
		}

		rtnVal = true;
		return rtnVal;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkRegInfoTextReman
	 * - Comment     : chkRegInfoText에서 욕필터링을 제외한 검사
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean chkRegInfoTextReman(Context context, String text, int limitLength){

		// Same checks and messages as chkRegInfoText, minus the slang filter, for fields where any
		// wording is allowed.
		String inputText = text;
		boolean rtnVal = false;

		String inputFilterText = FilterUtil.specialCharFilter(inputText);

		// 공백 최소 제한
		if(CommonUtil.isNullBlank(inputText) || inputText.trim().length() == 0){
			CommonUtil.showToastShort(context,
					context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_blank));
			rtnVal = false;
			return rtnVal;
		} 

		if(CommonUtil.isNullBlank(inputText) || inputText.length() < limitLength) {
			CommonUtil.showToastShort(context, 
					context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_minimum_1) + limitLength + context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_minimum_2));
			rtnVal = false;
			return rtnVal;
		}

		// 특수기호 예외처리
		if(CommonUtil.isNullBlank(inputFilterText)) {
			CommonUtil.showToastShort(context,
					context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_no_only_extra_value));
			rtnVal = false;
			return rtnVal;
		}

		// 숫자 예외처리
		if(FilterUtil.isNumberChk(inputFilterText)) {
			CommonUtil.showToastShort(context,
					context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_no_only_number_1) + limitLength
					+ context.getResources().getString(R.string.CommWhoUtil_chkRegInfoText_toast_input_no_only_number_2));
			rtnVal = false;
			return rtnVal;
		}

		rtnVal = true;
		return rtnVal;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkRegInfoTextSub
	 * - Comment     : 별칭 및 메모사용 용도
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean chkRegInfoTextSub(Context context, String text){

		// Looser validation for aliases and memos: empty input is accepted with no toast, there is
		// no length limit, and only special-character-only and digit-only text is rejected.
		String inputText = text;
		boolean rtnVal = false;
		// The early true lets an optional field stay empty.
		if(CommonUtil.isNullBlank(inputText))
			return true;

		String inputFilterText = FilterUtil.specialCharFilter(inputText);

		// 특수기호 예외처리
		if(CommonUtil.isNullBlank(inputFilterText)) {

			CommonUtil.showToastShort(context,
					context.getResources().getString(R.string.CommWhoUtil_chkRegInfoTextSub_toast_input_no_only_extra_vlaue));
			rtnVal = false;
			return rtnVal;
		}

		// 숫자 예외처리
		if(FilterUtil.isNumberChk(inputFilterText)){

			CommonUtil.showToastShort(context,
					context.getResources().getString(R.string.CommWhoUtil_chkRegInfoTextSub_toast_input_no_only_number));
			rtnVal = false;
			return rtnVal;
		}

		rtnVal = true;
		return rtnVal;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : isNetworkConnectedMessage
	 * - Comment     : 네트워크 미연결시 메시지 표시
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean isNetworkConnectedMessage(Context context) {

		// Returns the connection state and shows the no-network toast when it is false, so callers
		// can just return on false.
		boolean rtnFlg = CommonAndrUtil.isNetworkConnected(context);

		if(!rtnFlg) {
			CommonUtil.showToastShort(context, context.getResources().getString(R.string.who_tt_src_common_003));
		}

		return rtnFlg;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getThemeRandomBackground
	 * - Comment     : 테마 배경 랜덤 선택
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getThemeRandomBackground() {

		// Math.random()*10 truncates to 0 to 9. Indices 0 to 2 and the default 9 pick background
		// 01 (4 in 10), 3 to 5 pick 02 and 6 to 8 pick 03 (3 in 10 each).
		int rndBgIdx = (int)(Math.random() * 10);
		String bgPath = "";

		switch(rndBgIdx)
		{
		case 0:
		case 1:
		case 2:
			bgPath = "_background01.png";
			break;
		case 3:
		case 4:
		case 5:
			bgPath = "_background02.png";
			break;
		case 6:
		case 7:
		case 8:
			bgPath = "_background03.png";
			break;
		// Reached only for index 9 and gives background 01, which is why 01 comes up slightly more
		// often.
		default:
			bgPath = "_background01.png";
			break;
		}

		return bgPath;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getThemeTimeSetBackground
	 * - Comment     : 새벽 05~ 11 아침 배경 11~ 18 점심 배경	그 외 저녁 배경
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getThemeTimeSetBackground() {

		// Picks the background by the device-local hour.
		String bgPath = "_background01.png";
		Date dateNow = new Date();
		Calendar nowCal = new GregorianCalendar();
		nowCal.setTime(dateNow);
		int c_hour = nowCal.get ( Calendar.HOUR_OF_DAY ); // 현재시

		// Hours 5 to 10 give 01 and 11 to 17 give 02; 18 to 23 and 0 to 4 fall to 03.
		if(c_hour >= 5 && c_hour < 11) {
			bgPath = "_background01.png";
		} else if(c_hour >= 11 && c_hour < 18) {
			bgPath = "_background02.png";
		} else {
			bgPath = "_background03.png";
		}

		return bgPath;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkAppPermissionNoMsg
	 * - Comment     : 기기 전화번호 또는 이메일이 없는 경우 사용 X
	 * 전화번호 또는 이메일이 있는 경우 사용중 확인 (메시지 없음)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static ChkAppPermissionVO chkAppPermissionNoMsg(Context context) {

		// Same decision as chkAppPermission without the toast; the "1" case falls through to the
		// shared return instead of returning early.
		ChkAppPermissionVO vo = new ChkAppPermissionVO();
		try{

			String remote_telnono = CommonAndrUtil.getDeviceTelNo(context);
			// 등록된 전화번호 없음
			if(!CommonUtil.isNotNullBlank(remote_telnono) || remote_telnono.equals(CommonDefine.COMMON_DEFAULT_TEL_NO)) {

				ControlDAO controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
				SQLiteDatabase db = null;
				try {
					db = controlDAO.getDBInstance();
					TbAndrUserAccountDAO accountDao = new TbAndrUserAccountDAO(db);
					TbAndrUserAccountVO accountVO = null;
					ArrayList<TbAndrUserAccountVO> accountlist = accountDao.selectTB_ANDR_USER_ACCOUNT();

					if(accountlist.size() == 1){
						accountVO = accountlist.get(0);
					}

					// 등록된 이메일 계정이 있는 경우
					if(CommonUtil.isNotNullBlank(accountVO.email) && CommonUtil.isNotNullBlank(accountVO.emailkey)) {
						vo.permissionFlg = "2";
						vo.accountVO = accountVO;
					}
				} finally {
					if(db != null) db.close();
					controlDAO.close();
				}

			} else {
				// No early return here, so every path ends at the same return.
				vo.permissionFlg = "1";
			}

		} catch(Exception e) {
			DebugPrint.exceptionPrint("WHO", e);
			vo.permissionFlg = "0";
		}

		return vo;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : toTELHyphenEmailTelNo
	 * - Comment     : 아이디(이메일 @ 체크로직 처리부분
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String toTELHyphenEmailTelNo(Context context, String accountId) {

		// Account ids with '@' are shown unchanged; anything else is treated as a phone number and
		// hyphenated through toTELHyphen2. Null gives "".
		String rst = "";

		if(accountId == null || accountId == "") return rst;
		try {

			// 이메일 계정 여부 파악
			int atIndex = accountId.indexOf("@");

			// Any '@' counts, so a malformed id like "a@" still skips phone formatting.
			if(atIndex > -1)  rst = accountId;
			else rst = toTELHyphen2(context, accountId);

		} catch(Exception e) {}

		return rst;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : toViewTELHyphenEmailTelNoChgStar
	 * - Comment     : 아이디(이메일/전화번호) * 표시
	 * ------------------------------------------------------------------------------
	 * </pre>
	 * @param context 
	 */
	public static String toViewTELHyphenEmailTelNoChgStar(Context context, String accountId) {

		// Masks an account id for display. For e-mail ids the first two characters of the local
		// part stay and the rest become '*', so the local part "abcdef" shows as "ab****" with the
		// domain kept. For phone ids the last seven characters are masked and then hyphenated.
		String rst = "";

		if(accountId == null || accountId == "") return rst;
		try {

			// 이메일 계정 여부 파악
			int atIndex = accountId.indexOf("@");

			if(atIndex > -1){
				String[] split = accountId.split("@");
				String header = "";
				if(split != null) header =  split[0];
				String domain = "";
				if(split != null) domain = split[1];

				int header_length = 0;
				if(header != null && header != "")  header_length =  header.length();
				// A local part shorter than two characters, or an id ending in '@' (no split
				// element 1), throws into the catch and gives "".
				header = header.substring(0, 2);

				// header_length was measured before truncation, so the number of stars equals the
				// number of hidden characters.
				for(int i=0; i<(header_length-2); i++) {
					header += "*";	  
				}
				rst = header + "@" + domain;
			}
			else
			{
				// "01012345678" becomes "0101*******" and then, through toTELHyphen2,
				// "010-1***-****". Ids shorter than seven characters throw and give "".
				rst = accountId.substring(0, accountId.length() - 7) + "*******";
				rst = toTELHyphen2(context, rst);
			}
		} catch(Exception e) {}

		return rst;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : toViewEmailTelNoChgStar
	 * - Comment     : 아이디(이메일/전화번호) * 표시 (하이픈 없음)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String toViewEmailTelNoChgStar(String accountId) {

		// Same masking as toViewTELHyphenEmailTelNoChgStar, with no hyphenation of phone ids:
		// "01012345678" gives "0101*******".
		String rst = "";

		if(accountId == null || accountId == "") return rst;
		try {

			// 이메일 계정 여부 파악
			int atIndex = accountId.indexOf("@");

			if(atIndex > -1){
				String[] split = accountId.split("@");
				String header = "";
				if(split != null) header =  split[0];
				String domain = "";
				if(split != null) domain = split[1];

				int header_length = 0;
				if(header != null && header != "")  header_length =  header.length();
				header = header.substring(0, 2);

				for(int i=0; i<(header_length-2); i++) {
					header += "*";	  
				}
				rst = header + "@" + domain;
			}
			else
				rst = accountId.substring(0, accountId.length() - 7) + "*******";

		} catch(Exception e) {}

		return rst;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convertViewVO
	 * - Comment     : 검색결과를 통화목록 상세 VO로 변환
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static WhoCallLogFragmentDetailVO convertViewVO(Context context, ResultSearchTelNoVO vo, String capturePhoneNo, long callLog_date) {

		// Builds the call-log detail VO from a server lookup result. Any exception, including a
		// null vo or a null vo.SEARCH in getTelNameAndSetIcon, makes it return null, so callers
		// must null-check.
		WhoCallLogFragmentDetailVO returnVO = new WhoCallLogFragmentDetailVO();

		try {

			// List name and icon come from getTelNameAndSetIcon; the main title below follows its
			// own priority.
			RetListInfoVO listRowVO = getTelNameAndSetIcon(vo);

			returnVO.display_telnm = listRowVO.DISPLAY_NAME;	

			// Main-title priority: PR_I first, then NAME unless it is "SPAM" (with GROUPTYPE as
			// subtitle and SPAM_TXT as sub text), then SPAM_TXT alone, then the fallback strings.
			if(CommonUtil.isNotNullBlank(vo.PR_I)) {

				returnVO.main_display_nm = vo.PR_I; 

			} else if(CommonUtil.isNotNullBlank(vo.NAME) && !"SPAM".equals(vo.NAME)) {

				returnVO.main_display_nm = vo.NAME;
				if(CommonUtil.isNotNullBlank(vo.GROUPTYPE))
				{
					returnVO.main_sub_display_nm = vo.GROUPTYPE;
				}

				if(CommonUtil.isNotNullBlank(vo.SPAM_TXT))
					returnVO.sub_display_nm = vo.SPAM_TXT;

			} else if(CommonUtil.isNotNullBlank(vo.SPAM_TXT)) {

				returnVO.main_display_nm = vo.SPAM_TXT;

			} else {

				// With nothing to show, both names become the same unknown string and the sub text
				// asks the user to register info.
				Resources resources = context.getResources();
				returnVO.main_display_nm = resources.getString(R.string.who_tt_src_common_008);
				returnVO.display_telnm = resources.getString(R.string.who_tt_src_common_008);
				returnVO.sub_display_nm = resources.getString(R.string.whocalllogfragment_fragment_list_layout_req_reg_msg);

			}

			// The icon resource id from getTelNameAndSetIcon is turned into a Bitmap so the view
			// can draw it directly.
			returnVO.bitmapIcon = CommonUtil.drawableToBitmap(context.getResources().getDrawable(listRowVO.RES_ICON));			

			// 2. 날짜 표시
			returnVO.callLog_view_date = getDateSearchResultListYYYYMMddHHmm(context, callLog_date);

			// 3. 로그번호 표시
			returnVO.callLog_number = capturePhoneNo;
			// The raw number stays in callLog_number for matching, and the hyphenated form is for
			// display only.
			returnVO.callLog_view_number = toTELHyphen2(context, capturePhoneNo);

			String adflgGood = CommWhoUtil.getSpamYesCnt(vo.AD_FLG);
			String adflgBad = CommWhoUtil.getSpamNoCnt(vo.AD_FLG);

			// good_cnt gets the second field of AD_FLG (getSpamNoCnt) and bad_cnt the first
			// (getSpamYesCnt); for "25:3", good_cnt is "3" and bad_cnt is "25".
			returnVO.good_cnt = adflgBad;
			returnVO.bad_cnt = adflgGood;

			returnVO.ad_flg = vo.AD_FLG;
			returnVO.address = vo.ADDRESS;
			returnVO.name = vo.NAME;
			returnVO.grouptype = vo.GROUPTYPE;
			returnVO.img_url = vo.IMG_URL;
			returnVO.text = vo.TEXT;

			returnVO.spam_search = vo.SPAM_SEARCH;
			returnVO.spam_txt = vo.SPAM_TXT;
			returnVO.result_code = vo.RESULT_CODE;

			returnVO.page_type = "POPUP";

		} catch(Exception e) {
			// A partly filled VO is discarded rather than returned.
			returnVO = null;
		}

		return returnVO;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convertViewAddressVO
	 * - Comment     : 주소록 등록 번호를 통화목록 상세 VO로 변환
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static WhoCallLogFragmentDetailVO convertViewAddressVO(Context context, String display_telnm, String capturePhoneNo, long callLog_date) {

		// Detail VO for a number already in contacts: fixed phonebook icon, contact name as both
		// display names, empty sub text, and real_data_type "4".
		WhoCallLogFragmentDetailVO returnVO = new WhoCallLogFragmentDetailVO();

		try {

			// "4" marks the row as address-book data for code that reads real_data_type.
			returnVO.real_data_type = "4"; // 주소록 데이터
			returnVO.display_telnm = display_telnm;

			returnVO.main_display_nm = display_telnm; 

			returnVO.sub_display_nm = "";

			returnVO.bitmapIcon = CommonUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.com_list_icon_phonebk));

			// 2. 날짜 표시
			returnVO.callLog_view_date = getDateSearchResultListYYYYMMddHHmm(context, callLog_date);

			// 3. 로그번호 표시
			returnVO.callLog_number = capturePhoneNo;
			returnVO.callLog_view_number = toTELHyphen2(context, capturePhoneNo);

			returnVO.page_type = "POPUP";

		} catch(Exception e) {
			returnVO = null;
		}

		return returnVO;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getTelNameAndSetIcon
	 * - Comment     : 첫번쨰 데이터 필드 처리 부분
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	private static RetListInfoVO getTelNameAndSetIcon(ResultSearchTelNoVO vo) {

		// Chooses the list name and icon. A visible PR entry (flag "1" with PR_I and PR_COMMENT)
		// wins. Then, for SEARCH "1", a "SPAM" name shows SPAM_TXT or is unknown, and other names
		// show NAME with the company icon unless all identity fields are blank. Unsearched numbers
		// get the unknown icon.
		String name_str = "";
		int storeImgId = R.drawable.com_list_icon_user;

		// Only the exact flag "1" counts, and PR_I and PR_COMMENT must both be non-blank.
		boolean bSendI = "1".equals(vo.PR_INVISIBLE_FLG);
		if(bSendI && CommonUtil.isNotNullBlank(vo.PR_I) && CommonUtil.isNotNullBlank(vo.PR_COMMENT)) {
			name_str = vo.PR_I; 
		}
		else if(vo.SEARCH.equals("1")) 
		{
			// A literal "SPAM" name never shows as text: SPAM_TXT is shown instead, or a blank
			// name with the unknown icon.
			if(CommonUtil.isNotNullBlank(vo.NAME) && vo.NAME.equals("SPAM"))
			{
				if(!CommonUtil.isNullBlank(vo.SPAM_TXT))
				{
					name_str = vo.SPAM_TXT; // 스펨확률
				}
				else
				{
					name_str = "";
					storeImgId = R.drawable.com_list_icon_unknown;
				}
			}
			else
			{
				// name(true) spam_txt(false)
				if(CommonUtil.isNullBlank(vo.SPAM_TXT))
				{
					name_str = vo.NAME;
					storeImgId = R.drawable.com_list_icon_company;
				}
				else
				{
					// With spam text present, NAME is still preferred unless NAME, GROUPTYPE and
					// ADDRESS are all blank.
					if(CommonUtil.isNullBlank(vo.NAME) && CommonUtil.isNullBlank(vo.GROUPTYPE) 
							&& CommonUtil.isNullBlank(vo.ADDRESS))
					{
						name_str = vo.SPAM_TXT;
					}
					else
					{
						name_str = vo.NAME;
						storeImgId = R.drawable.com_list_icon_company;
					}
				}
			}

		} else {

			// Unsearched numbers keep a blank name, and the unknown icon replaces the default user
			// icon.
			storeImgId = R.drawable.com_list_icon_unknown;

		}

		// 스펨 여부 별도 표시
		int adGoodCnt = Integer.parseInt(CommWhoUtil.getSpamYesCnt(vo.AD_FLG));
		// Counts are parsed from the clamped strings, so an AD_FLG like "30:abc" gives 30 and 0.
		int adBadCnt = Integer.parseInt(CommWhoUtil.getSpamNoCnt(vo.AD_FLG));

		// The spam test runs last and overrides any icon chosen above: AD_FLG "25:10" passes (25 ≥
		// 20 and 25 ≥ 10) and shows the spam icon even for a company name.
		boolean bAdFlg = CommWhoUtil.chkSpamOrNot(adGoodCnt, adBadCnt);
		if(bAdFlg) {
			storeImgId = R.drawable.com_list_icon_spam;
		}

		RetListInfoVO rtnVO = new RetListInfoVO();
		rtnVO.DISPLAY_NAME = name_str;
		rtnVO.RES_ICON = storeImgId;

		return rtnVO;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : searchDataSet_WhoCallLogFragment_DBView
	 * - Comment     : 검색결과 DB 저장 및 통화목록 갱신
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static void searchDataSet_WhoCallLogFragment_DBView(Context context, String search_tel_no, ResultSearchTelNoVO rVO) {

		// Saves a successful lookup result and patches the in-memory call-log list. Contacts are
		// skipped, and only RESULT_CODE "S0001" writes anything. Errors are swallowed, and the
		// database is closed in finally.
		ControlDAO comctrlDAO = null;
		SQLiteDatabase db = null;
		try{

			// Numbers already in contacts return before the database is opened, so contact rows
			// are never overwritten with lookup data.
			if(CommWhoUtil.isExistAddressBook(context, search_tel_no)) return;

			comctrlDAO = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			db = comctrlDAO.getDBInstance();

			// regist telNo
			TbAndrSearchTelLogDAO daoSearchLog = new TbAndrSearchTelLogDAO(db);
			TbAndrSearchTelLogVO voSearchLog = new TbAndrSearchTelLogVO();

			// A null rVO turns into empty fields, RESULT_CODE becomes "", and nothing below runs.
			String RESULT_CODE = rVO != null ? rVO.RESULT_CODE : "";
			String NAME = rVO != null ? rVO.NAME : "";
			String GROUPTYPE = rVO != null ? rVO.GROUPTYPE : "";
			String SPAM_TXT = rVO != null ? rVO.SPAM_TXT : "";
			int adGoodCnt = Integer.parseInt(rVO != null ? CommWhoUtil.getSpamYesCnt(rVO.AD_FLG) : "0");
			int adBadCnt = Integer.parseInt(rVO != null ? CommWhoUtil.getSpamNoCnt(rVO.AD_FLG) : "0");

			// Any other result code, such as a failed lookup, leaves the database and the list
			// untouched.
			if("S0001".equals(RESULT_CODE)) {

				voSearchLog.search_tel_no = search_tel_no;
				voSearchLog.search_date = Long.toString(System.currentTimeMillis());
				voSearchLog.search = rVO.SEARCH;
				voSearchLog.ad_flg = rVO.AD_FLG;
				voSearchLog.name = rVO.NAME;
				voSearchLog.address = rVO.ADDRESS;
				voSearchLog.grouptype = rVO.GROUPTYPE;
				voSearchLog.img_url = rVO.IMG_URL;
				voSearchLog.text = rVO.TEXT;

				voSearchLog.spam_search = rVO.SPAM_SEARCH;
				voSearchLog.spam_txt = rVO.SPAM_TXT;
				voSearchLog.result_code = rVO.RESULT_CODE;

				voSearchLog.pr_invisible_flg = rVO.PR_INVISIBLE_FLG;
				voSearchLog.pr_i = rVO.PR_I;
				voSearchLog.pr_comment = rVO.PR_COMMENT;
				voSearchLog.pr_server_msg = rVO.PR_SERVER_MSG;

				// 업데이트 및 신규 등록 대응
				int Dao_SearchLogCnt = daoSearchLog.getCheckCountTB_ANDR_SEARCH_TEL_LOG(search_tel_no);
				// Acts as an upsert: an existing row for this number is updated, otherwise one row
				// is inserted, so the log holds one entry per number.
				if(Dao_SearchLogCnt > 0)
					daoSearchLog.update_searchtellog(search_tel_no, voSearchLog);
				else
					daoSearchLog.insert(voSearchLog);

				// The static map is shared with WhoCallLogFragment, so the screen sees the result
				// without rereading the database.
				WhoCallLogFragment.hmSearchResultLog.put(search_tel_no, voSearchLog);

				boolean bUseSearchReload = false;
				int callLogTotalSize = 0;
				// 리스트 갱신 등록된 VO부분 갱신 처리
				if(WhoCallLogFragment.arCallLogListData != null)
					callLogTotalSize = WhoCallLogFragment.arCallLogListData.size();
				// The static list may be null or empty when the fragment hasn't loaded; both cases
				// skip the patch loop.
				if(callLogTotalSize > 0) {
					for(int i=0;i < callLogTotalSize; i++) {
						String callLogNumber = WhoCallLogFragment.arCallLogListData.get(i).callLog_number;
						// Matching is by exact string, so search_tel_no must use the same form as
						// callLog_number. Every matching row is patched, not only the first.
						if(search_tel_no.equals(callLogNumber)) {
							WhoCallLogFragment.arCallLogListData.get(i).search_tel_no = search_tel_no;
							WhoCallLogFragment.arCallLogListData.get(i).search_date = Long.toString(System.currentTimeMillis());
							WhoCallLogFragment.arCallLogListData.get(i).search = rVO.SEARCH;
							WhoCallLogFragment.arCallLogListData.get(i).ad_flg = rVO.AD_FLG;
							WhoCallLogFragment.arCallLogListData.get(i).name = rVO.NAME;
							WhoCallLogFragment.arCallLogListData.get(i).address = rVO.ADDRESS;
							WhoCallLogFragment.arCallLogListData.get(i).grouptype = rVO.GROUPTYPE;
							WhoCallLogFragment.arCallLogListData.get(i).img_url = rVO.IMG_URL;
							WhoCallLogFragment.arCallLogListData.get(i).text = rVO.TEXT;

							WhoCallLogFragment.arCallLogListData.get(i).spam_search = rVO.SPAM_SEARCH;
							WhoCallLogFragment.arCallLogListData.get(i).spam_txt = rVO.SPAM_TXT;
							WhoCallLogFragment.arCallLogListData.get(i).result_code = rVO.RESULT_CODE;

							WhoCallLogFragment.arCallLogListData.get(i).pr_invisible_flg = rVO.PR_INVISIBLE_FLG;
							WhoCallLogFragment.arCallLogListData.get(i).pr_i = rVO.PR_I;
							WhoCallLogFragment.arCallLogListData.get(i).pr_comment = rVO.PR_COMMENT;
							WhoCallLogFragment.arCallLogListData.get(i).pr_server_msg = rVO.PR_SERVER_MSG;
							WhoCallLogFragment.arCallLogListData.get(i).data_type = "1";

							// Both icon rules can apply: SPAM_TXT sets the user icon first, and
							// NAME plus GROUPTYPE then replaces it with the company icon.
							if(CommonUtil.isNotNullBlank(SPAM_TXT))
							{
								Bitmap listRowIcon = CommonUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.com_list_icon_user));
								WhoCallLogFragment.arCallLogListData.get(i).bitmapIcon = listRowIcon;
							}
							if(CommonUtil.isNotNullBlank(NAME) && CommonUtil.isNotNullBlank(GROUPTYPE))
							{
								Bitmap listRowIcon = CommonUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.com_list_icon_company));
								WhoCallLogFragment.arCallLogListData.get(i).bitmapIcon = listRowIcon;
							}

							bUseSearchReload = true;

						}
					}
				}

				// RELOAD_FLG is raised only when some row changed, which tells the fragment to
				// redraw.
				if(bUseSearchReload)
					WhoCallLogFragment.RELOAD_FLG = true;
			}

		} catch(Exception e) {
		} finally {
			if(comctrlDAO != null){
				try {
					if(db != null) db.close();
					comctrlDAO.close();
				} catch(Exception e) {}
			}
		}

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAutoClosePopupFlag
	 * - Comment     : 자동종료 팝업창 플래그 (기본값 자동종료 사용-enable, 사용자 수정가능)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getAutoClosePopupFlag(Context context) {

		// Reads flag3 of the single settings row. "1" is returned only if opening or reading
		// throws before the assignment.
		String return_flg = "1"; // 기본값 사용-enable
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try {

			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrSettingDAO daoSetting = new TbAndrSettingDAO(db);
			TbAndrSettingVO vo = new TbAndrSettingVO();

			ArrayList<TbAndrSettingVO> setData = daoSetting.selectTB_ANDR_SETTING();
			// A row count other than one clears the table and reads flag3 from a fresh VO, without
			// inserting a new row.
			if(setData.size() == 1){
				vo = setData.get(0);
			} else {
				daoSetting.delete();
				vo = new TbAndrSettingVO();
			}

			// Whatever flag3 holds, including null, goes straight to the caller.
			return_flg = vo.flag3;

		} catch(Exception e) {} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}
		}
		return return_flg;
	}

	public static boolean getVoiceTTSSetting(Context context) {

		// Reads flag9 of the single settings row, with the same row-count handling as
		// getAutoClosePopupFlag.
		String return_flg = "0";
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try {

			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrSettingDAO daoSetting = new TbAndrSettingDAO(db);
			TbAndrSettingVO vo = new TbAndrSettingVO();

			ArrayList<TbAndrSettingVO> setData = daoSetting.selectTB_ANDR_SETTING();
			if(setData.size() == 1){
				vo = setData.get(0);
			} else {
				daoSetting.delete();
				vo = new TbAndrSettingVO();
			}

			return_flg = vo.flag9;

		} catch(Exception e) {} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}
		}

		// Only the exact string "1" enables the voice setting; null, "0" or anything else gives
		// false.
		if("1".equals(return_flg))
			return true;

		return false;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDataTodaySetBlockList
	 * - Comment     : 오늘자 날짜 (yyyy-MM-dd)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getDataTodaySetBlockList(){
		// Current date as "yyyy-MM-dd" in the default locale and time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd");
		return dateFormat.format(new Date());
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : checkSMSURL
	 * - Comment     : URL 인지 아닌지 체크작업
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean checkSMSURL(String inputText){

		// find() looks for the URL pattern anywhere in the text, so one link inside a longer
		// message is enough.
		Matcher matcher = CommWhoDefine.WEB_URL_PATTERN.matcher(inputText);

		// The matched text is only logged; callers get just the boolean.
		if(matcher.find()) {
			String checkURL = matcher.group();
			DebugPrint.debugLog("WHO", "Check URL : " + checkURL, 1);
			return true;
		}
		return false;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : isEmail
	 * - Comment     : 이메일 정규식 표현
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean isEmail(String email) {

		// Blank is false; otherwise the trimmed text must match the whole pattern.
		if(CommonUtil.isNullBlank(email)) return false;
		String email_patt = "[\\w\\~\\-\\.]+@[\\w\\~\\-]+(\\.[\\w\\~\\-]+)+";
		return Pattern.matches(email_patt, email.trim());

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getIconType
	 * - Comment     : WhoSMS/WhoMMS LIST
	 * User Icon Check
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static int getIconType(Context context, TbAndrSMSStorageVO vo){

		int storeImgId = R.drawable.com_list_icon_unknown;

		// A number in contacts always gets the phonebook icon, before any of the fields below are
		// looked at.
		boolean bTelNoCheck = CommWhoUtil.isExistAddressBook(context, vo.address);
		if(bTelNoCheck) {
			storeImgId = R.drawable.com_list_icon_phonebk;
		} else {

			// The emergency and no-number cases are found by comparing display_telnm with the same
			// localized strings that getDisplayTelNoANDType writes.
			if(context.getResources().getString(R.string.WhoSMSLogFragment_common_emergency_sms).equals(vo.display_telnm)) {
				storeImgId = R.drawable.com_list_icon_company; // 재난문자처리
			} else if(context.getResources().getString(R.string.CommWhoDefine_STR_NO_TEL_NO_DATA).equals(vo.display_telnm)){
				// 전화번호 비공개 대응
				storeImgId = R.drawable.com_list_icon_unknown;
			} else if("1".equals(vo.search_flg)) {

				// Searched rows with spam text get the user icon as the starting point.
				if(CommonUtil.isNotNullBlank(vo.spam_txt))
					storeImgId = R.drawable.com_list_icon_user;

				// 데이터 비교 로직으로 스펨 여부 판단
				boolean bGoodBadCheck_spam = CommWhoUtil.chkSpamOrNot(
						Integer.parseInt(vo.spam_yes), Integer.parseInt(vo.spam_no));
				// spam_yes and spam_no are parsed with no catch, so non-numeric values throw out
				// to the caller. Counts such as 20 and 5 switch the icon to spam.
				if(bGoodBadCheck_spam) {
					storeImgId = R.drawable.com_list_icon_spam;
				}	
			} else {
				storeImgId = R.drawable.com_list_icon_default;
			}
		}

		return storeImgId;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDialogWidth
	 * - Comment     : 화면 크기에 따라 알림창 넓이 조절
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static int getDialogWidth(Context context) {

		// Width for dialogs: the full screen width on small screens, 90% of it on larger ones. 0
		// if any call fails.
		int displayWidth = 0;

		try{

			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			int baseWidth = (1 * wm.getDefaultDisplay().getWidth()); // 기준

			int width = 	context.getResources().getDisplayMetrics().widthPixels;
			int height = 	context.getResources().getDisplayMetrics().heightPixels;
			// Integer division happens before the float assignment: 1080/480 gives 2 (full width),
			// while 1440/320 gives 4 (90%).
			float portrait = Math.min(width, height) / context.getResources().getDisplayMetrics().densityDpi;

			// A screen is treated as small when its short side divided by its density is at most
			// 2.
			if(portrait <= 2.0f) {
				displayWidth = baseWidth;
			} else {
				BigDecimal displayW = new BigDecimal(baseWidth);
				// new BigDecimal(0.9) holds the exact binary value of the double; intValue
				// truncates, so 1440 gives 1296.
				BigDecimal scale_rate = new BigDecimal(0.9);

				// MathContext(0) means unlimited precision, so no rounding happens before
				// intValue.
				int scaledWidth = displayW.multiply(scale_rate, new MathContext(0)).intValue();
				displayWidth = scaledWidth <= baseWidth ? scaledWidth : baseWidth;
			}

		} catch(Exception e) {
		}

		return displayWidth;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : makDelDumpVal
	 * - Comment     : 줄바꿈 및 | 문자를 공백으로 치환
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String makDelDumpVal(String text){

		// Replaces line breaks and '|' with spaces, so text can sit on one '|'-delimited line.
		// Blank input gives "".
		String rtnStr = "";
		try{

			String src1 = "";
			String src2 = "";

			// The system line separator is used as a regex, so a "\r\n" pair in text on a "\n"
			// system leaves the '\r'.
			if(CommonUtil.isNotNullBlank(text))
				src1 = text.replaceAll(System.getProperty("line.separator"), " ");

			// "\\|" escapes the pipe, which would otherwise mean alternation and match between
			// every character.
			if(CommonUtil.isNotNullBlank(src1))
				src2 = src1.replaceAll("\\|", " ");

			rtnStr = src2;

		} catch(Exception e) {}

		return rtnStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getEmailAccountInfo
	 * - Comment     : 이메일 계정정보
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static TbAndrUserAccountVO getEmailAccountInfo(Context context){

		// Never returns null: zero or several account rows, or an error, give an empty VO.
		TbAndrUserAccountVO accountVO = null;
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{

			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrUserAccountDAO accountDao = new TbAndrUserAccountDAO(db);
			ArrayList<TbAndrUserAccountVO> accountlist = accountDao.selectTB_ANDR_USER_ACCOUNT();
			if(accountlist.size() == 1){
				accountVO = accountlist.get(0);
			}

		} catch(Exception e){
			DebugPrint.exceptionPrint("WHO", e);
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}	
		}

		// Substituting an empty VO lets callers read fields without a null check.
		if(accountVO == null)
			accountVO = new TbAndrUserAccountVO();

		return accountVO;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkRegAccount
	 * - Comment     : 등록된 계정이 있는지 확인하자
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean chkRegAccount(Context context){

		// True when exactly one account row exists and its email is non-blank; errors give false.
		TbAndrUserAccountVO accountVO = null;
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;
		boolean bChk = false;

		try{

			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrUserAccountDAO accountDao = new TbAndrUserAccountDAO(db);
			ArrayList<TbAndrUserAccountVO> accountlist = accountDao.selectTB_ANDR_USER_ACCOUNT();
			if(accountlist.size() == 1){
				accountVO = accountlist.get(0);
			} else {
				accountVO = new TbAndrUserAccountVO();
			}

			// chgNullToEmpStr runs before the blank test, so a null email counts as not
			// registered.
			bChk = CommonUtil.isNotNullBlank(CommonUtil.chgNullToEmpStr(accountVO.email));

		} catch(Exception e){
			DebugPrint.exceptionPrint("WHO", e);
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}
		}

		return bChk;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : deleteAllSMSStorage
	 * - Comment     : SMS/MMS/MSG 삭제
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static void deleteAllSMSStorage(Context context){

		// Deletes all stored SMS/MMS rows and shows a success toast only after the delete finished
		// without error.
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;
		boolean bProcessOk = false;

		try {
			//sms
			controlDAO = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrSMSStorageDAO smsStorageDAO = new TbAndrSMSStorageDAO(db);
			smsStorageDAO.delete();

			bProcessOk = true;

		}  catch ( Exception e )  { 
			DebugPrint.exceptionPrint("WHO", e);
		} finally {
			try {
				if(controlDAO != null){
					if(db != null) db.close();
					controlDAO.close();
				}
				// The toast comes after the database is closed, and its own errors are swallowed
				// too.
				if(bProcessOk){
					CommonUtil.showToastShort(context, context.getResources().getString(R.string.CommWhoUtil_deleteAllSMSStorage_toast_delete_success));
				}
			} catch(Exception e) {}
		}

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAndrSettingInfo
	 * - Comment     : 환경설정정보 가져오기 (없으면 null)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static TbAndrSettingVO getAndrSettingInfo(Context context){

		// Returns the single settings row, or null when the table has zero or several rows or
		// reading fails. Unlike the flag getters, it never deletes.
		TbAndrSettingVO settingVO = null;
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{
			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrSettingDAO settingDao = new TbAndrSettingDAO(db);
			ArrayList<TbAndrSettingVO> settinglist = settingDao.selectTB_ANDR_SETTING();
			// A row count other than one leaves null, so callers must handle a missing settings
			// object.
			if(settinglist.size() == 1){
				settingVO = settinglist.get(0);
			}

		} catch(Exception e){
			DebugPrint.exceptionPrint("WHO", e);
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}	
		}

		return settingVO;

	}		

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getHeaderGMTDate
	 * - Comment     : GMT 기준 헤더 날짜 문자열
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getHeaderGMTDate(){

		// Current time in GMT, in an HTTP-date-like layout with weekday, day, month, year, time
		// and zone.
		Date date = new Date();
		// The default locale supplies the day and month names, so they follow the device language,
		// and "d" prints single-digit days without padding.
		SimpleDateFormat sdf = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss z");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(date);
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getCustomThemePath
	 * - Comment     : 디폴트 정보를 제외한 PATH 정보 (기기 경로)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getCustomThemePath(Context context, String use_theme_no){

		// Path of a downloaded theme in internal storage, ending in a separator so file names can
		// be appended: theme number "17" gives ".../theme/theme17/".
		String rtn_path = "";
		try{
			// Only a string is built; the folder is not checked or created.
			rtn_path = context.getFilesDir().getPath() + File.separator + "theme" + File.separator + "theme" + use_theme_no + File.separator; // 기본
			DebugPrint.debugLog("WHO", "테마파일경로 getThemePath : "+rtn_path, 1);
		}catch(Exception e){
			rtn_path = "";
		}
		return rtn_path;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkEmailAccount
	 * - Comment     : 등록된 이메일 계정 확인 (없으면 null)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String chkEmailAccount(Context context){

		// Returns the email of the single account row only when acc_flg is "1" and the email is
		// non-blank; otherwise null.
		String return_email = null;
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try {
			// Opened writable although it only reads.
			controlDAO = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrUserAccountDAO accountDao = new TbAndrUserAccountDAO(db);
			TbAndrUserAccountVO accountVO = null;
			ArrayList<TbAndrUserAccountVO> accountlist = accountDao.selectTB_ANDR_USER_ACCOUNT();
			if(accountlist.size() == 1){
				accountVO = accountlist.get(0);
			}

			if(accountVO != null){

				String email = accountVO.email;
				String acc_flg = accountVO.acc_flg;

				// Rows with any other acc_flg are treated as not registered, even with an email
				// present.
				if("1".equals(acc_flg)) {
					if(CommonUtil.isNotNullBlank(email))
						return_email = email;
				}

			} // reg user

		} catch(Exception e){
		} finally {
			if(controlDAO != null){
				if(db != null) db.close();
				controlDAO.close();
			}	
		}
		return return_email;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getNowTimeToLong
	 * - Comment     : 현재시간(밀리초) 문자열
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getNowTimeToLong(){

		// Current epoch milliseconds as a decimal string, the same form that isPastNow and
		// chkSearchLogDate parse.
		String rtnStr = "";
		try{

			Date now = new Date();
			rtnStr = Long.toString(now.getTime());

		}catch(Exception e){}
		return rtnStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convLongToDate
	 * - Comment     : 밀리초를 날짜 문자열로 변환
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String convLongToDate(long expiry){

		// Delegates to CommonDateUtil; "0" is returned only if that call throws.
		String rtnToName = "0";
		try{

			rtnToName = CommonDateUtil.longTimeMillisToyyyyMMddHHmmss(expiry);

		}catch(Exception e){}

		return rtnToName;
	}

	/**
	 * Builds the thumbnail file name for a theme code: layer 0 gives "theme<code>_thumbnail.png",
	 * layer 1 adds "_detail", and any other layer gives "".
	 */
	public static String getThumbnailNm(int LayerType, String theme_cd){

		String rtnToName = "";
		try{

			switch(LayerType){

			case 0: {
				rtnToName = "theme"+ theme_cd + "_thumbnail.png";
			}
			break;

			case 1: {
				rtnToName = "theme"+ theme_cd + "_thumbnail_detail.png";
			}
			break;

			}

		}catch(Exception e){}

		return rtnToName;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getExpiryDay
	 * - Comment     : ex 만료일 : 15일 남음을 표시할때 사용하는 공용 메소드
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getExpiryDay(long expiry){

		// Days left until the expiry epoch-millis, as a string for a "N days left" label.
		Calendar today = Calendar.getInstance();
		Calendar newDate = Calendar.getInstance();

		long today_millis = System.currentTimeMillis();

		try{

			long new_millis = expiry;

			today.setTimeInMillis(today_millis);
			newDate.setTimeInMillis(new_millis);

		}catch(Exception e){e.printStackTrace();}

		long new_time = newDate.getTimeInMillis();
		long today_time = today.getTimeInMillis();
		long diff_time = new_time - today_time;
		// The division truncates: 49 hours left gives 2 and 36 hours gives 1.
		long diff_time_days = diff_time / (1000 * 60 * 60 * 24);

		String rtnToStr = "";
		// Less than a day but still in the future shows "1"; expired or now gives "".
		if(diff_time_days > 0) rtnToStr = String.valueOf(diff_time_days);
		else if(diff_time > 0) rtnToStr = "1";
		return rtnToStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : isPastNow
	 * - Comment     : 현재날짜 보다 과거인지 파악
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean isPastNow(String endDay){

		// True when now is later than the epoch millis in endDay.
		boolean rtnToName = false;
		long longEndDay = 0;
		try{

			longEndDay = Long.parseLong(endDay);

		}catch(Exception e){}

		// Unparsable text leaves 0, so null or junk counts as already past.
		if(System.currentTimeMillis() > longEndDay)
			rtnToName = true;

		return rtnToName;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkDisplayMetricsHeight
	 * - Comment     : 메트릭스 높이 체크
	 * 가로값은 계산하지 않음
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean chkDisplayMetricsHeight(Context context, int limitHeight) {
		// Shows a warning toast and returns false when the screen height in pixels is at or below
		// limitHeight; width isn't checked.
		boolean rtnChk = true;
		try {

			int height = 	context.getResources().getDisplayMetrics().heightPixels;
			// The bound is inclusive: a height equal to limitHeight fails.
			if(height <= limitHeight){
				// 알림창
				String warningTxt = context.getResources().getString(R.string.whothemelistdetailactivity_commwhoutil_chkDisplayMetricsHeight_msg);
				CommonUtil.showToastShort(context, warningTxt);

				return false;
			}

		} catch(Exception e){}
		return rtnChk;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDateTimeStr
	 * - Comment     : 시간정보 가져가기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getDateTimeStr(String dateType) {

		// Formats now with the pattern picked by a code from "1" to "10". Codes "6" and "8" both
		// give "yyyyMMddHH". An unknown code leaves an empty pattern, which formats to "", and a
		// null code throws, since nothing catches it here.
		String pattern = "";

		if(dateType.equals("1")) {
			pattern = "yyyyMMddHHmmss";
		} else if(dateType.equals("2")) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		} else if(dateType.equals("3")) {
			pattern = "yyyy-MM-dd";
		} else if(dateType.equals("4")) {
			pattern = "yyyy/MM/dd";
		} else if(dateType.equals("5")) {
			pattern = "HH:mm:ss";

		} else if(dateType.equals("6")) {
			pattern = "yyyyMMddHH";
		} else if(dateType.equals("7")) {
			pattern = "yyyyMM";
		} else if(dateType.equals("8")) {
			pattern = "yyyyMMddHH";
		}  else if(dateType.equals("9")) {
			pattern = "yyyy-MM-dd HH:mm";
		}  else if(dateType.equals("10")) {
			pattern = "yyyyMMdd";
		}

		long now = System.currentTimeMillis();
		// The pattern uses the default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat(pattern);

		return format.format(new Date(now));
	}	

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : mailContactUs
	 * - Comment     : 제휴문의
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static void mailContactUs(Activity act) {

		// Opens a mail composer for partnership inquiries, pre-filled with the registered email,
		// the device model, the OS release and a slash-joined diagnostics string. Any failure is
		// swallowed, so nothing opens and no error is shown.
		try{

			// nullToBlank turns a missing account into "" so String.format prints nothing instead
			// of "null".
			String returnMail = CommonUtil.nullToBlank( CommWhoUtil.chkEmailAccount(act) );
			String MODEL = Build.MODEL;
			String SDK_INT = "";
			try{
				SDK_INT = Build.VERSION.RELEASE;
			}catch(Exception e){} 

			// Starts as the version name; the flags below are appended.
			String appPakageNm = act.getResources().getString(R.string.versionName);

			// 빌드구분
			String releaseFlg = "";
			if(!CommReleaseDefine.GOOGLE_UPLOAD_FLG)
				releaseFlg += "E";
			else
				releaseFlg += "G";

			String strPAY = "";
			boolean PAY_FLG = CommDbUtil.chkPAY_FLG(act);
			if(PAY_FLG)
				strPAY += "T"; 
			else
				strPAY += "F";

			String chkAutoBlock = "";
			boolean autoBlock = CommDbUtil.chkAutoBlock(act);
			if(autoBlock)
				chkAutoBlock += "T"; 
			else
				chkAutoBlock += "F";

			String autoBlockLevelChar  = CommDbUtil.getAutoBlockLevelChar(act);
			String accountUserKey = getAccountUserKey(act);

			// The resulting shape is version/E-or-G/T-or-F paid/T-or-F auto block/block level/user
			// key, where the user key already carries its leading "_" or is "".
			appPakageNm = appPakageNm + "/" + releaseFlg + "/" + strPAY + "/" + chkAutoBlock + "/" + autoBlockLevelChar+ "/" + accountUserKey;

			// The format string gets five values in this order: "", email, model, release,
			// diagnostics. The resource placeholders must match that order.
			EmailHelper.sendEmail(act
					,act.getResources().getString(R.string.comm_str_contact_us)
					, String.format(act.getResources().getString(R.string.WhoThemeActivity_themeShopContactUs_contentTxt)
							, "", returnMail, MODEL, SDK_INT, appPakageNm)
					, getAdminEmail(act));

			// The transition animation runs right after the composer intent is handed off.
			CommonActivityAniUtil.moveActSlideRightZoomIn(act);

		} catch(Exception e){
		}

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : mailContactUsPayMent
	 * - Comment     : 구매문의
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static void mailContactUsPayMent(Activity act) {

		// Purchase-inquiry mail with the same diagnostics plus the stored payment order id and
		// date. Failures are swallowed, as in mailContactUs.
		try {

			String MODEL = Build.MODEL;
			String SDK_INT = "";
			try{
				SDK_INT = Build.VERSION.RELEASE;
			}catch(Exception e){} 

			String appPakageNm = act.getResources().getString(R.string.versionName);

			// 빌드구분
			String releaseFlg = "";
			if(!CommReleaseDefine.GOOGLE_UPLOAD_FLG)
				releaseFlg += "E";
			else
				releaseFlg += "G";

			String strPAY = "";
			boolean PAY_FLG = CommDbUtil.chkPAY_FLG(act);
			if(PAY_FLG)
				strPAY += "T"; 
			else
				strPAY += "F";

			String chkAutoBlock = "";
			boolean autoBlock = CommDbUtil.chkAutoBlock(act);
			if(autoBlock)
				chkAutoBlock += "T"; 
			else
				chkAutoBlock += "F";

			String autoBlockLevelChar  = CommDbUtil.getAutoBlockLevelChar(act);
			String accountUserKey = getAccountUserKey(act);

			appPakageNm = appPakageNm + "/" + releaseFlg + "/" + strPAY + "/" + chkAutoBlock + "/" + autoBlockLevelChar+ "/" +  accountUserKey;

			// ODER UID
			String oderUID  = CommDbUtil.getPaymentOrderId(act);
			// The order id and date come from CommDbUtil, read just before formatting.
			String oderDATE = CommDbUtil.getPaymentOrderDate(act);

			// The argument order differs from mailContactUs: "", "", order id, order date,
			// diagnostics, model, release. It must match the payment string resource.
			EmailHelper.sendEmail(act
					,act.getResources().getString(R.string.WhoThemeActivity_themeShopContactUs_subject_Payment)
					, String.format(
							act.getResources().getString(R.string.WhoThemeActivity_themeShopContactUs_contentTxt_Payment)
							, "", "", oderUID, oderDATE, appPakageNm, MODEL, SDK_INT)
					, getAdminEmail(act));

			CommonActivityAniUtil.moveActSlideRightZoomIn(act);

		} catch(Exception e){
		}

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkSearchLogDate
	 * - Comment     : 검색날짜가 기준일(next_day일 전) 이후인지 여부
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean chkSearchLogDate(String search_date, int next_day) {

		// True while search_date (epoch millis) is no older than next_day days before now. Blank
		// or unparsable dates also give true, so a missing date never counts as expired.
		boolean bChkToFlg = true;
		try{

			if(!CommonUtil.isNullBlank(search_date)) {
				long lsearch_date = Long.parseLong(search_date);

				Calendar chk_c = new GregorianCalendar();
				// The cutoff is now minus next_day calendar days: with 7, a search 8 days old
				// gives false and one 6 days old gives true.
				chk_c.add(Calendar.DATE, -next_day);
				Date chk_getTime = chk_c.getTime();
				long check_time = chk_getTime.getTime();

				DebugPrint.debugLog("WHO", "CHECK DATE : "+lsearch_date+"//"+check_time, 1);

				// The boundary is exclusive of the cutoff: a search exactly at the cutoff still
				// counts as fresh.
				if(lsearch_date < check_time)
					bChkToFlg = false;
			}

		} catch(Exception e) {
		}
		return bChkToFlg;
	}	

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDateTodayYYYYMMDD
	 * - Comment     : yyyyMMdd
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getDateTodayYYYYMMDD()
	{
		// "yyyyMMdd" for now in the default locale; same fields as todayDateyyyyMMddNoneDot, which
		// fixes Locale.KOREA.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyyMMdd");
		return dateFormat.format(new Date());
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : isPhoneNumber
	 * - Comment     : 입력 PHONE NUBMER를 체크 (숫자, +, - 만 허용)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean isPhoneNumber(String str) {

		// True only when every character is a digit, '+' or '-'. "+82-10" passes, while "010 1234"
		// fails on the space. Null or "" is false.
		boolean rtnFlg = false;

		try{

			if(str==null || str.equals(""))
				return rtnFlg;

			String checkChar = "";
			char elemChar;
			// No digit is required, so "+-" alone passes, and '+' is accepted anywhere, not only
			// first.
			for(int i=0; i<str.length();++i){
				elemChar = str.charAt(i);
				checkChar = String.valueOf(elemChar);

				// 숫자인경우 패스 아닌경우 탈옵
				if(Character.isDigit(elemChar)){ 
					// 패스
				} else {
					if(checkChar.equals("+") || checkChar.equals("-")){ 
						// 패스
					} else {
						return rtnFlg;
					}
				}
			}

			// Reached only after every character passed.
			rtnFlg = true;

		} catch(Exception e){}

		return rtnFlg;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convPhoneNumberFormatText
	 * - Comment     : 다국가 지원
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String convPhoneNumberFormatText(Context context,String number) {

		// Uses the platform formatter for non-Korean numbers: setting the text on a TextView with
		// PhoneNumberFormattingTextWatcher attached triggers formatting for the device locale. On
		// any failure "" is returned, not the input.
		String _str = "";   
		try{

			// The TextView is never attached to a window; it only hosts the watcher, so the
			// context must be able to create views.
			TextView tview = new TextView(context);
			tview.addTextChangedListener( new PhoneNumberFormattingTextWatcher() );
			tview.setText( number );
			_str = tview.getText().toString();

		} catch(Exception e) {} 

		return	_str;
	}	

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : convPhoneNumberFormatText2
	 * - Comment     : 정규식으로 하이픈 삽입
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String convPhoneNumberFormatText2(String number) {

		// Adds hyphens with regular expressions. Null gives "", and input that matches no rule is
		// returned unchanged.
		String tel_no = number;
		if(tel_no == null) return "";

		// Eight digits split 4-4, e.g. "15881234" gives "1588-1234".
		if(tel_no.length() == 8) { // 8자리 0000-0000
			number = number.replaceFirst("^([0-9]{4})([0-9]{4})$", "$1-$2");
		}
		else if(tel_no.length() == 12) {
			// Twelve digits split 4-4-4. Other lengths try the Seoul-or-three-digit rule:
			// "0212345678" gives "02-1234-5678", "021234567" gives "02-123-4567" and "01012345678"
			// gives "010-1234-5678".
			number = number.replaceFirst("(^[0-9]{4})([0-9]{4})([0-9]{4})$", "$1-$2-$3");
		}
		else
			number = number.replaceFirst("(^02|[0-9]{3})([0-9]{3,4})([0-9]{4})$", "$1-$2-$3");

		return number;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAccountUserKey
	 * - Comment     : 유저키 ("_" + 키)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getAccountUserKey(Context context){

		// Returns the stored user key prefixed with "_", or "" when none exists or reading fails,
		// so it can be appended to other text directly.
		String return_value = "";
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{

			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrUserKeyDAO userKeyDao = new TbAndrUserKeyDAO(db);
			String userKey = userKeyDao.selectUserKeyTB_ANDR_USER_KEY();
			return_value = CommonUtil.nullToBlank(userKey); // 예외처리

			try{
				// The "_" is added only to a non-blank key, so a missing key never leaves a lone
				// separator.
				if(CommonUtil.isNotNullBlank(return_value))
					return_value = "_" + return_value;
			}catch(Exception e){}

		} catch(Exception e){
		} finally {
			if(controlDAO != null) {
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}	
		}

		return return_value;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAccountKey
	 * - Comment     : 이메일 계정키 ("@" + 복호화 키)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getAccountKey(Context context){

		// Returns "@" plus the decrypted emailkey of the single account row, or "" when there is
		// no key.
		String return_value = "";
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{

			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrUserAccountDAO accountDao = new TbAndrUserAccountDAO(db);
			TbAndrUserAccountVO accountVO = new TbAndrUserAccountVO();
			ArrayList<TbAndrUserAccountVO> setData = accountDao.selectTB_ANDR_USER_ACCOUNT();
			// Exactly one row is used. Any other count deletes every account row, and the fresh
			// VO's emailkey is returned.
			if(setData.size() == 1){
				accountVO = setData.get(0);
			} else {
				// This read can therefore clear the account table as a side effect.
				accountDao.delete();
			}

			// A null or blank key skips decryption and is returned as read.
			return_value = accountVO.emailkey;
			try{
				if(CommonUtil.isNotNullBlank(return_value)) {
					// If decrypt throws, the stored key is returned as read, without the "@"
					// prefix.
					AesCipher aes = new AesCipher("AES256_KEY_PLACEHOLDER");
					return_value = "@" + aes.decrypt(return_value);
				}
			}catch(Exception e){}

		} catch(Exception e){
		} finally {
			if(controlDAO != null) {
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}	
		}

		return return_value;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAdminEmail
	 * - Comment     : 국가별 예외처리
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getAdminEmail(Context context) {
		// Picks one of two support addresses, depending on whether ConnectInfoGlobal reports a
		// global user.
		String adminMail = "";
		if(ConnectInfoGlobal.isGlobal(context))
			adminMail = "help@support-global.example";
		else 
			adminMail = "help@support-local.example";

		return adminMail;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getLauncherClassName
	 * - Comment     : 아이콘 배지처리를 위한 런처 클래스명
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getLauncherClassName(Context context) {

		// Finds the launcher activity class of this package by querying every launcher activity
		// and returning the first one whose package matches, ignoring case. null when none is
		// found or the query fails.
		try{

			PackageManager pm = context.getPackageManager();

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			// Every installed launcher entry is listed, so the loop cost grows with the number of
			// apps.
			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

			for (ResolveInfo resolveInfo : resolveInfos) {

				String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;

				// The first match wins if the package declares several launcher activities.
				if (pkgName.equalsIgnoreCase(context.getPackageName())) {

					return resolveInfo.activityInfo.name;
				}
			}

		} catch(Exception e){
		} 
		return null;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getBadgeCnt
	 * - Comment     : 배지 정보 가져오기 (없으면 초기화)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static TbAndrBadgeMSTVO getBadgeCnt(Context context){

		// Returns the single badge row and repairs the table when it is empty or has several rows.
		// null only if opening or querying throws.
		TbAndrBadgeMSTVO return_vo = null;
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{

			controlDAO = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrBadgeMSTDAO badgedao = new TbAndrBadgeMSTDAO(db);
			ArrayList<TbAndrBadgeMSTVO> list = badgedao.selectTB_ANDR_BADGE_MST();
			// With exactly one row that row is returned; otherwise the table is cleared and a
			// default row inserted, so the next call finds one row.
			if(list.size() == 1){
				return_vo = list.get(0);
			} else {
				// 미호환 유저(특이케이스 예외)
				badgedao.delete();
				// The default VO is both inserted and returned, so its initial counters are what
				// the caller sees.
				return_vo = new TbAndrBadgeMSTVO();
				badgedao.insert(return_vo);
			}

		} catch(Exception e){
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}
		}
		return return_vo;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : updateIconBadge
	 * - Comment     : ICON Badge update
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static void updateIconBadge(Context context, int badgeCnt){

		try {

			// Sends the badge-count broadcast with package and launcher class extras. Launchers
			// that listen for it update the icon; others ignore it. A null class name is sent as
			// is.
			Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", badgeCnt);
			intent.putExtra("badge_count_package_name", context.getPackageName());
			intent.putExtra("badge_count_class_name", getLauncherClassName(context));
			context.sendBroadcast(intent);

		} catch(Exception e){
		}

	}

	public static void addCallBadgeCnt(Context context){
	}

	public static void addSMSBadgeCnt(Context context){
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : resetCallBadgeCnt
	 * - Comment     : 통화 배지 리셋
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static void resetCallBadgeCnt(Context context){

		// Removes the call part from the total badge and zeroes the call counter, then pushes the
		// new total to the launcher.
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{
			controlDAO = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			db = controlDAO.getDBInstance();
			TbAndrBadgeMSTDAO badgedao = new TbAndrBadgeMSTDAO(db);

			ArrayList<TbAndrBadgeMSTVO> list = badgedao.selectTB_ANDR_BADGE_MST();
			if(list.size() == 1) {
				try {
					TbAndrBadgeMSTVO badgeVO = list.get(0);
					int badgeCnt = Integer.parseInt(badgeVO.badge_cnt);
					int callBadgeCnt = Integer.parseInt(badgeVO.call_badge_cnt);
					int smsBadgeCnt = Integer.parseInt(badgeVO.sms_badge_cnt);

					// Example: total 5, call 3, SMS 2 gives 2. The floor at 0 keeps inconsistent
					// counters from going negative.
					badgeCnt -= callBadgeCnt;
					if(badgeCnt < 0)
						badgeCnt = 0;

					// 통화/SMS 배지가 모두 없으면 0
					if(!(callBadgeCnt > 0 || smsBadgeCnt > 0)) {
						// With both call and SMS counters at 0, the total is forced to 0: total 4,
						// call 0, SMS 0 gives 0.
						badgeCnt = 0;
					}

					// A non-numeric counter throws earlier in the inner try, so nothing is updated
					// and no broadcast is sent.
					badgedao.updateBadgeCNT_TB_ANDR_BADGE_MST(Integer.toString(badgeCnt));
					badgedao.updateCallBadgeCNT_TB_ANDR_BADGE_MST("0");

					// ICON BADGE UPDATE
					updateIconBadge(context, badgeCnt);
				} catch(Exception e){}
			} else {
				badgedao.delete();
				badgedao.insert(new TbAndrBadgeMSTVO());
				// ICON BADGE UPDATE
				updateIconBadge(context, 0);
			}

			DebugPrint.debugLog("WHO", "resetCallBadgeCnt", 1);

		}catch(Exception e){
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}
		}
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : resetSMSBadgeCnt
	 * - Comment     : 방금 수신된 SMS를 확인한부분만 리셋
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static void resetSMSBadgeCnt(Context context){

		// Mirror of resetCallBadgeCnt for SMS: total 5, call 3, SMS 2 gives 3, and the SMS counter
		// is zeroed.
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{
			controlDAO = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			db = controlDAO.getDBInstance();
			TbAndrBadgeMSTDAO badgedao = new TbAndrBadgeMSTDAO(db);

			ArrayList<TbAndrBadgeMSTVO> list = badgedao.selectTB_ANDR_BADGE_MST();
			if(list.size() == 1) {
				try {
					TbAndrBadgeMSTVO badgeVO = list.get(0);
					int badgeCnt = Integer.parseInt(badgeVO.badge_cnt);
					int callBadgeCnt = Integer.parseInt(badgeVO.call_badge_cnt);
					int smsBadgeCnt = Integer.parseInt(badgeVO.sms_badge_cnt);

					// The SMS counter is subtracted, then floored at 0 and forced to 0 when both
					// counters are 0, as in the call version.
					badgeCnt -= smsBadgeCnt;
					if(badgeCnt < 0)
						badgeCnt = 0;

					// 통화/SMS 배지가 모두 없으면 0
					if(!(callBadgeCnt > 0 || smsBadgeCnt > 0)) {
						badgeCnt = 0;
					}

					badgedao.updateBadgeCNT_TB_ANDR_BADGE_MST(Integer.toString(badgeCnt));
					badgedao.updateSMSBadgeCNT_TB_ANDR_BADGE_MST("0");

					// ICON BADGE UPDATE
					updateIconBadge(context, badgeCnt);
				} catch(Exception e){}
			} else {
				badgedao.delete();
				badgedao.insert(new TbAndrBadgeMSTVO());
				// ICON BADGE UPDATE
				updateIconBadge(context, 0);
			}

			DebugPrint.debugLog("WHO", "resetSMSBadgeCnt", 1);

		}catch(Exception e){
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}
		}
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : resetBadgeCnt
	 * - Comment     : 전체 배지 리셋
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static void resetBadgeCnt(Context context){

		// Zeroes all three counters, or rebuilds the row, and always broadcasts 0.
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{
			controlDAO = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			db = controlDAO.getDBInstance();
			TbAndrBadgeMSTDAO badgedao = new TbAndrBadgeMSTDAO(db);

			ArrayList<TbAndrBadgeMSTVO> list = badgedao.selectTB_ANDR_BADGE_MST();
			// Inner update errors are swallowed, so the launcher icon is cleared even if the
			// stored counters were not.
			if(list.size() == 1) {
				try {
					badgedao.updateBadgeCNT_TB_ANDR_BADGE_MST("0");
					badgedao.updateCallBadgeCNT_TB_ANDR_BADGE_MST("0");
					badgedao.updateSMSBadgeCNT_TB_ANDR_BADGE_MST("0");
				} catch(Exception e){}
			} else {
				// Any other row count leaves one fresh default row, as in getBadgeCnt.
				badgedao.delete();
				badgedao.insert(new TbAndrBadgeMSTVO());
			}

			// ICON BADGE RESET
			updateIconBadge(context, 0);

			DebugPrint.debugLog("WHO", "resetBadgeCnt", 1);

		}catch(Exception e){
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}
		}
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : setGcmSetting
	 * - Comment     : GCM 설정 저장
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static void setGcmSetting(Context context, TbAndrGCMSettingVO vo) {

		// Inserts the GCM settings row when vo is non-null; a null vo opens and closes the
		// database without writing.
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try {
			controlDAO = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			db = controlDAO.getDBInstance();
			TbAndrGCMSettingDAO gcmDao = new TbAndrGCMSettingDAO(db);
			// This is an insert, not an upsert, so repeated calls add rows as far as this code is
			// concerned.
			if(vo != null)
				gcmDao.insert(vo);

			DebugPrint.debugLog("WHO", "resetBadgeCnt", 1);

		}catch(Exception e){
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}
		}

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : setNotiAppFlgIntent
	 * - Comment     : notification 플래그 확인
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static Intent setNotiAppFlgIntent(Context context, String notiAppFlg) {

		// Chooses the screen a notification opens. Null, blank or "0" gives the intro activity.
		// Any other flag gives the main activity and stores the flag in
		// WhoMainFragmentActivity.NOTI_APP_FLG.
		Intent intent = new Intent(context, WhoIntroActivity.class);
		try{
			if(CommonUtil.isNotNullBlank(notiAppFlg)) {
				// Only the exact string "0" keeps the intro screen.
				if(!notiAppFlg.equals("0")) {
					intent = new Intent(context, WhoMainFragmentActivity.class);
					try{
						// The flag travels through the static field, not as an intent extra, so it
						// is set as soon as the intent is built, before any launch.
						WhoMainFragmentActivity.NOTI_APP_FLG = notiAppFlg;
					}catch(Exception e){}
				}
			}
		}catch(Exception e){}
		return intent;

	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getDateGPlayEval
	 * - Comment     : 구글플레이 리뷰요청 날짜
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getDateGPlayEval(int addDay) {

		// Returns now plus addDay days as an epoch-millis string, for storing a review-prompt time
		// that chkGPlayEval later compares. The formatter is used only for the log line.
		String rtnToStr = "";
		try{
			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			// A negative addDay moves the time into the past, so chkGPlayEval passes at once.
			calendar.add(Calendar.DAY_OF_MONTH, addDay);
			rtnToStr = Long.toString(calendar.getTimeInMillis());
			DebugPrint.debugLog("WHO", "구글플레이 리뷰요청날짜 getDateGPlayEval : " + dateFormat.format(calendar.getTime()), 1);
		}catch(Exception e){}
		return rtnToStr;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkGPlayEval
	 * - Comment     : 구글플레이 리뷰요청 날짜 경과 여부
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean chkGPlayEval(String compareDate) {

		// True once now is after the stored epoch-millis time. Unparsable or null text gives
		// false, so a missing date never triggers the prompt.
		boolean bFlg = false;
		try{

			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
			Calendar calendarNow = Calendar.getInstance();
			Calendar calendarCompare = Calendar.getInstance();
			calendarCompare.setTimeInMillis(Long.parseLong(compareDate));
			// The comparison is strictly after, so the stored instant itself gives false.
			bFlg = calendarNow.after(calendarCompare);
			DebugPrint.debugLog("WHO", "구글플레이 리뷰요청결과 chkGPlayEval : " + bFlg + "\n현재날짜: " + dateFormat.format(calendarNow.getTime()) + " 비교날짜 : "+ dateFormat.format(calendarCompare.getTime()), 1);

		}catch(Exception e){}

		return bFlg;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getLastCallLogData
	 * - Comment     : 최근 통화기록 1건 (타입, 날짜) 가져오기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static GetLastCallLogDataVO getLastCallLogData(Context context) {

		// Reads the type and date of the newest call-log entry into a VO. On an empty log or an
		// error the VO keeps its defaults.
		GetLastCallLogDataVO vo = new GetLastCallLogDataVO();
		Cursor nameCursor = null;	
		try {

			ContentResolver cr = context.getContentResolver();
			try{
				// The URI's limit parameter of 1 with " DESC" order reads only the newest entry.
				// Without call-log permission the VO keeps its defaults.
				nameCursor = cr.query(CallLog.Calls.CONTENT_URI.buildUpon().appendQueryParameter("limit", "1").build(),
						null,
						null,
						null,
						CallLog.Calls.DATE + " DESC");
			} catch(SecurityException e) {}

			// A non-null cursor returns from inside the try, and finally still closes it.
			if(nameCursor != null) {
				nameCursor.getCount();
				if(nameCursor.moveToFirst()) {
					// "type" and "date" are the CallLog.Calls.TYPE and DATE column names; the type
					// is read as a string, not an int.
					vo.call_type = nameCursor.getString(nameCursor.getColumnIndex("type")); // TYPE
					vo.call_date = nameCursor.getLong(nameCursor.getColumnIndex("date")); // DATE
				}
				// Returned even when moveToFirst failed on an empty log, with defaults unchanged.
				return vo;
			}

		} catch(Exception ex) {
			DebugPrint.debugConsolePrint("isExistAddressBook error");
		} finally {
			if(nameCursor != null) nameCursor.close();
		}
		return vo;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : isWIFIConnected
	 * - Comment     : WIFI 연결 여부
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean isWIFIConnected(Context context) {

		// True when the Wi-Fi network entry exists and is connected; a missing entry or an
		// exception gives false.
		boolean bWifiStateCheck = false;
		try{

			ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only the Wi-Fi type is asked for, so mobile data counts as not connected here.
			NetworkInfo networkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if(networkInfo != null && networkInfo.isConnected())
				bWifiStateCheck = true;

		}catch(Exception e){}
		return bWifiStateCheck;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkCellularTelNoType
	 * - Comment     : 휴대폰 번호 여부 반환
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean chkCellularTelNoType(Context context, String telNo){

		// True when a domestic number starts with one of the mobile prefixes 010, 011, 016, 017,
		// 018 or 019. Global users, null and "" are false.
		boolean rtnFlg = false;
		String strFlag = "";

		if(telNo == null || telNo.equals("")) return rtnFlg;
		// 국가별 예외처리
		boolean global_user = ConnectInfoGlobal.isGlobal(context);
		if(global_user) return rtnFlg;

		try {

			// The number must be longer than three characters, so "010" alone is false.
			if(telNo.length() > 3)
				strFlag = telNo.substring(0, 3);

			if(strFlag == null || strFlag.equals("")) 
				return rtnFlg;

			// Same mobile list as getTelNoType, which keeps the two methods agreeing on what
			// counts as a mobile number.
			if(strFlag.equals("010") || strFlag.equals("011") || strFlag.equals("016") 
					|| strFlag.equals("019") || strFlag.equals("017") || strFlag.equals("018"))  {
				rtnFlg = true;
			}

		} catch(Exception e) {
		}
		return rtnFlg;
	}	

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAppSettingFlag6
	 * - Comment     : 종료 팝업 오픈 설정값 가져오기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getAppSettingFlag6(Context context){

		// "999" is returned when the database can't be opened or the query throws; otherwise the
		// DAO's value, which may itself be null.
		String return_value = "999";
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{
			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrSettingDAO settingDao = new TbAndrSettingDAO(db);
			// The DAO does the column read; this helper only manages opening and closing.
			return_value = settingDao.getFinishPopOpenFlg();

		} catch(Exception e){
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}	
		}

		return return_value;

	}	

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAppSettingSubFlag1
	 * - Comment     : 부재중 통화 종료 팝업 설정값 가져오기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getAppSettingSubFlag1(Context context){

		// Same "999" fallback pattern, reading the missed-call end-popup type from the
		// sub-settings table.
		String return_value = "999";
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{
			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrSettingSubDAO settingSubDao = new TbAndrSettingSubDAO(db);
			return_value = settingSubDao.getMissCallEndPopupSetType();

		} catch(Exception e){
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}	
		}

		return return_value;

	}	

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAppSettingFlag2
	 * - Comment     : 수신 적용조건 설정값 가져오기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getAppSettingFlag2(Context context){

		// Same "999" fallback pattern, reading the receive-call condition from the main settings
		// table.
		String return_value = "999";
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{
			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrSettingDAO settingDao = new TbAndrSettingDAO(db);
			return_value = settingDao.getRecieveCallFlag();

		} catch(Exception e){
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}	
		}

		return return_value;

	}	

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getAppSettingSubFlag2
	 * - Comment     : 통화 종료 팝업 설정값 가져오기
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getAppSettingSubFlag2(Context context){

		// Same "999" fallback pattern, reading the call-end popup type from the sub-settings
		// table.
		String return_value = "999";
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{
			controlDAO = new ControlDAO(context, ControlDAO.DB_READABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrSettingSubDAO settingSubDao = new TbAndrSettingSubDAO(db);
			return_value = settingSubDao.getCallEndPopupSetType();

		} catch(Exception e){
		} finally {
			if(controlDAO != null){
				try {
					if(db != null) db.close();
					controlDAO.close();
				} catch(Exception e) {}
			}	
		}

		return return_value;

	}	

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getCounturyCode
	 * - Comment     : 로케일 국가코드 (대문자)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getCounturyCode(Context context) {
		// Country of the current configuration locale, in upper case. A locale without a country
		// gives "".
		String nPhoneCountryCode = "";
		try {
			nPhoneCountryCode = context.getResources().getConfiguration().locale.getCountry();
		}catch (Exception e) {}
		return nPhoneCountryCode.toUpperCase();
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chgExDateMillSecond
	 * - Comment     : 남은 날짜
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String chgExDateMillSecond(String ExpiryDate) {

		// Compares ExpiryDate (epoch millis) with now. "0" when it is unparsable or not in the
		// future; otherwise the quotient formatted as a float string such as "12.0".
		String str_exdate = "0";
		try {

			long lnowdate = new Date().getTime();
			// diff is in milliseconds, and the divisor 24*60*60 is 86,400.
			long diff = (Long.parseLong(ExpiryDate) - lnowdate);
			long diffDays = diff / (24 * 60 * 60);
			if(diff > 0) {
				str_exdate = ""+ (float)diffDays;
			}

		}catch (Exception e) {}
		return str_exdate;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chgEndDateMillSecond
	 * - Comment     : 남은 날짜 계산
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String chgEndDateMillSecond(Context context, int _AdDay) {

		// _AdDay multiplied by 86,400 seconds, as a string: 3 gives "259200". context isn't used.
		String str_exdate = "0";
		try {

			int day = 24*60*60; //(1 day*24hours*60minutes*60seconds)
			long diffDays = 0;
			// The product is computed in int before it widens to long.
			diffDays = _AdDay * day;
			str_exdate = ""+ diffDays;

		}catch (Exception e) {}
		return str_exdate;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getRandomNumber
	 * - Comment     : 랜덤 숫자 계산 (nMin ~ nMax)
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	private static int getRandomNumber(int nMin, int nMax) {

		// Random integer from nMin to nMax inclusive: nextDouble lies in [0,1), so with (1, 5) the
		// value lies in [1, 6) and truncates to 1 to 5.
		int nRandomNumberCount = 1;
		int num = nMax - nMin + 1;
		try {
			Random r = new Random();
			// The cast truncates toward zero, which acts as floor here because the value is never
			// negative for positive bounds.
			nRandomNumberCount = (int)(r.nextDouble() * num + nMin);
		}catch (Exception e) {}

		return nRandomNumberCount;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : randomSearchFragmentMsg
	 * - Comment     : 렌덤 메시지표시
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String randomSearchFragmentMsg(Context context) {

		// Picks one of five search-screen messages at random. Msg_COUNT must equal the number of
		// cases, or some messages never show or "" comes back.
		String rMsg = "";
		try{

			Resources resources = context.getResources();
			// Adding a message means raising this count and adding a case.
			int Msg_COUNT = 5;
			int nMsgIndex = getRandomNumber(1, Msg_COUNT);
			switch (nMsgIndex) {
			case 1:
				rMsg = resources.getString(R.string.whosearchfragment_radom_msg_1);
				break;
			case 2:
				rMsg = resources.getString(R.string.whosearchfragment_radom_msg_2);
				break;
			case 3:
				rMsg = resources.getString(R.string.whosearchfragment_radom_msg_3);
				break;
			case 4:
				rMsg = resources.getString(R.string.whosearchfragment_radom_msg_4);
				break;
			case 5:
				rMsg = resources.getString(R.string.whosearchfragment_radom_msg_5);
				break;
			}

		}catch (Exception e) {}
		return rMsg;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : randomAiOnMsg
	 * - Comment     : 렌덤 메시지표시
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String randomAiOnMsg(Context context) {

		// Same random pick over five AI-on messages; the count and the cases must stay equal.
		String rMsg = "";
		try {
			Resources resources = context.getResources();
			int Msg_COUNT = 5;
			int nMsgIndex = getRandomNumber(1, Msg_COUNT);
			switch (nMsgIndex) {
			case 1:
				rMsg = resources.getString(R.string.whoai_on_radom_msg_1);
				break;
			case 2:
				rMsg = resources.getString(R.string.whoai_on_radom_msg_2);
				break;
			case 3:
				rMsg = resources.getString(R.string.whoai_on_radom_msg_3);
				break;
			case 4:
				rMsg = resources.getString(R.string.whoai_on_radom_msg_4);
				break;
			case 5:
				rMsg = resources.getString(R.string.whoai_on_radom_msg_5);
				break;
			}
		} catch (Exception e) {}
		return rMsg;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : randomAiOffMsg
	 * - Comment     : 렌덤 메시지표시
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String randomAiOffMsg(Context context) {

		// Random pick over four AI-off messages.
		String rMsg = "";
		try {
			Resources resources = context.getResources();
			// Four here, unlike the five-message pickers; the switch has cases 1 to 4 to match.
			int Msg_COUNT = 4;
			int nMsgIndex = getRandomNumber(1, Msg_COUNT);
			switch (nMsgIndex) {
			case 1:
				rMsg = resources.getString(R.string.whoai_off_radom_msg_1);
				break;
			case 2:
				rMsg = resources.getString(R.string.whoai_off_radom_msg_2);
				break;
			case 3:
				rMsg = resources.getString(R.string.whoai_off_radom_msg_3);
				break;
			case 4:
				rMsg = resources.getString(R.string.whoai_off_radom_msg_4);
				break;
			}
		} catch (Exception e) {}
		return rMsg;
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : getUseThemeNo
	 * - Comment     : 사용중인 테마번호
	 * 99 삭제된 테마
	 * 17: 디폴트 17번
	 * 그 외 : 적용 수치
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static String getUseThemeNo(Context context){

		// Returns the theme number in use. "17" is the default when there is no usable row, when
		// flag1 is blank, or when it is "99", the marker for a deleted theme.
		String return_value = "17"; // 기본값
		ControlDAO controlDAO = null;
		SQLiteDatabase db = null;

		try{
			controlDAO = new ControlDAO(context, ControlDAO.DB_WRITABLE_MODE);
			db = controlDAO.getDBInstance();

			TbAndrSettingDAO daoSetting = new TbAndrSettingDAO(db);
			TbAndrSettingVO vo = new TbAndrSettingVO();

			ArrayList<TbAndrSettingVO> setData = daoSetting.selectTB_ANDR_SETTING();
			// A row count other than one clears the table first; the re-select below then finds no
			// row, and "17" is returned.
			if(setData.size() == 1){
				vo = setData.get(0);
			} else {
				// 미호환 유지 초기화
				daoSetting.delete();
				vo = new TbAndrSettingVO();
			}

			// 테마번호 리셋 정보
			setData = daoSetting.selectTB_ANDR_SETTING();
			// Only a single row is examined again after the possible clear.
			if(setData.size() == 1){
				String str_t_cd = setData.get(0).flag1;								
				// A blank or "99" code writes a VO with flag1 "17" through insert and leaves the
				// default return value; any other code is returned as stored.
				if(CommonUtil.isNullBlank(str_t_cd)) {
					vo.flag1 = "17";
					daoSetting.insert(vo);
				} else if("99".equals(str_t_cd)) {
					vo.flag1 = "17";
					daoSetting.insert(vo);
				} else {
					return_value = str_t_cd;
				}
			}

		} catch(Exception e){
		} finally {
			if(controlDAO != null){
				if(db != null) db.close();
				controlDAO.close();
			}	
		}
		return return_value;
	}

	public static void callWebSearchToDaumReg(Context context, String phoneNumber, boolean bTel) {
	}

	public static void callWebSearch(Activity futureAct, String phoneNumber) {
	}

	public static void showPopupAnin(String element) {
	}

	/**
	 * <pre>
	 * ------------------------------------------------------------------------------
	 * - Method Name : chkSpamOrNot
	 * - Comment     : 스펨 여부 판단
	 * YES 20부터, YES >= NO 인 경우 스펨
	 * ------------------------------------------------------------------------------
	 * </pre>
	 */
	public static boolean chkSpamOrNot(int goodCnt, int badCnt) {

		// Spam needs at least 20 YES votes and YES at least equal to NO: (20, 20) is spam, (19, 0)
		// is not, and (30, 31) is not.
		boolean isSpam = false;
		int MESSAGE_SPAM_GOOD_BAD = 20;
		// The threshold is a local constant, so changing it affects every caller of this rule:
		// list icons, SMS icons and detail icons.
		if(goodCnt >= MESSAGE_SPAM_GOOD_BAD) {
			if(goodCnt >= badCnt)
				isSpam = true;
		}

		return isSpam;

	}

	/**
	 * Returns "KR" for any context, so every Korean-only branch in this class runs and the non-KR
	 * formatting paths aren't reached through this value.
	 */
	public static String getDeviceSimCountryISO(Context context) {
		return "KR";
	}

	public static void showDebugLog(String msg, String logLevel) {
	}

}

/*
 * Defines the analytics event-name strings the app logs, plus three static helpers that send them
 * through FirebaseAnalytics. A caller passes one of these constants, or a string of its own, to a
 * helper. The helper gets the FirebaseAnalytics instance for the given Context, builds a Bundle
 * whose single parameter uses the event name as both key and value, and calls logEvent.
 * setLogEventInnerAd first maps a popup kind and an ad type code onto one of the inner-ad names,
 * and setAdLogEvent sends two events in a row. No state is kept between calls, and each helper
 * catches any Exception, so logging cannot interrupt the caller.
 */
package com.cyvelix.evine.who.com;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Every field and method here is static, so the class is used only through its constants and
 * static helpers and keeps no per-instance data.
 */
public class CommFirebaseLogEvent {
	
	/**
	 * Values in this block go straight to logEvent as the event name, so the FN_ prefix is part of
	 * the string seen in reports.
	 */
	public static final String FN_SHOWP_C = "FN_SHOWP_C";
	public static final String FN_SHOWP_E = "FN_SHOWP_E";	
	/**
	 * The field name and its value can differ: FN_C_R logs FN_RECT_C, not FN_C_R. Reports show the
	 * value, so search by the string on the right-hand side when tracing an event back to its
	 * field.
	 */
	public static final String FN_C_R = "FN_RECT_C";
	public static final String FN_S_R = "FN_RECT_S";
	public static final String FN_M_R = "FN_RECT_M";	
	public static final String FN_CRJ_R= "FN_RECT_CRJ";
	public static final String FN_CE_R= "FN_RECT_CE";
	
	/**
	 * These two sit apart from FN_SHOWP_C and FN_SHOWP_E above but share their FN_SHOWP_ stem, so
	 * a report grouping by that stem counts all four together.
	 */
	public static final String FN_SHOWP_S = "FN_SHOWP_S";
	public static final String FN_SHOWP_M = "FN_SHOWP_M";
	
	/**
	 * Each _NONEAGREE field logs the matching FN_RECT_ value with an _NA suffix. For example,
	 * FN_C_R_NONEAGREE sends FN_RECT_C_NA, so the two cases stay separate counts instead of one
	 * event with a flag.
	 */
	public static final String FN_C_R_NONEAGREE = "FN_RECT_C_NA";
	public static final String FN_S_R_NONEAGREE = "FN_RECT_S_NA";
	public static final String FN_M_R_NONEAGREE = "FN_RECT_M_NA";
	public static final String FN_CRJ_R_NONEAGREE= "FN_RECT_CRJ_NA";
	public static final String FN_CE_R_NONEAGREE= "FN_RECT_CE_NA";
	
	public static final String FN_THEME_NOTICLICK= "FN_THEME_NOTICLICK";
	
	/**
	 * The field names spell BOTTOM, but the logged values shorten it to BT. For example,
	 * FN_BOTTOM_NOTI_CLICK sends FN_BTNOTI_CLICK.
	 */
	public static final String FN_BOTTOM_NOTI_CLICK = "FN_BTNOTI_CLICK";
	public static final String FN_BOTTOM_BANNER_CLICK = "FN_BTBANNER_CLICK";
	public static final String FN_AD_BANNER_BTN_CLICK = "FN_BTBANNER_BTN_CLICK";
	
	/**
	 * This group drops the FN_ prefix from its values: FN_CALL_POPUP_C logs CALL_POPUP_C. A report
	 * filter on FN_ will not find these events.
	 */
	public static final String FN_CALL_POPUP_C = "CALL_POPUP_C";
	public static final String FN_CALL_POPUP_E = "CALL_POPUP_E";
	public static final String FN_CALL_POPUP_D = "CALL_POPUP_D";
	public static final String FN_CALL_POPUP = "CALL_POPUP";
	public static final String FN_CALL_POPUP_E_B = "CALL_POPUP_E_B";
	public static final String FN_CALL_POPUP_E_R = "CALL_POPUP_E_R";
	public static final String FN_CALL_POPUP_D_C = "CALL_POPUP_D_C";
	public static final String FN_CALL_POPUP_E_C = "CALL_POPUP_E_C";
	/**
	 * The three level events share the FN_AUTOBLV_SET_ stem and differ only in the HI, ST or LO
	 * ending. Grouping by that stem covers every level choice.
	 */
	public static final String FN_AUTOBLOCK_LEVLE_SET_HIGH = "FN_AUTOBLV_SET_HI";
	public static final String FN_AUTOBLOCK_LEVLE_SET_STANDARD = "FN_AUTOBLV_SET_ST";
	public static final String FN_AUTOBLOCK_LEVLE_SET_LOW = "FN_AUTOBLV_SET_LO";	
	public static final String FN_AUTOBLOCK_EXCEPTNUM = "FN_AUTOB_EXT_NO";	
	/**
	 * On and off are two separate events rather than one event with a state value, because the
	 * helpers carry nothing but the name.
	 */
	public static final String FN_AUTOBLOCK_SET_ON = "FN_AUTOBLOCK_SET_ON";
	public static final String FN_AUTOBLOCK_SET_OFF = "FN_AUTOBLOCK_SET_OFF";
	public static final String FN_AUTOBPV_SET_ON = "FN_AUTOBPV_SET_ON";
	public static final String FN_AUTOBPV_SET_OFF = "FN_AUTOBPV_SET_OFF";
	public static final String FN_AUTOBLOCK_RUN = "FN_AUTOBLOCK_RUN";
	/**
	 * Both values keep the full field name, so the event string and the field name can be used
	 * interchangeably here.
	 */
	public static final String FN_POINTMSG_SET_INFOD = "FN_POINTMSG_SET_INFOD";
	public static final String FN_POINTMSG_SET_POPUP = "FN_POINTMSG_SET_POPUP";	
	/**
	 * Values in this group are abbreviated. For example, FN_INFODETAIL_AUTOBLOCKSET_CLICK sends
	 * FN_INFOD_AUTOBLK_C and FN_MEMOREG_INFODETAIL_CLICK sends FN_MEMOREG_C_INFD.
	 */
	public static final String FN_INFODETAIL_AUTOBLOCKSET_CLICK = "FN_INFOD_AUTOBLK_C";	
	public static final String FN_MEMOREG_INFODETAIL_CLICK = "FN_MEMOREG_C_INFD";	
	public static final String FN_MEMOREG_EP_CLICK = "FN_MEMOREG_C_EP";	
	public static final String FN_MEMOREG_DONE_INFD = "FN_MEMOREG_DONE_INFD";
	public static final String FN_MEMOREG_DONE_EP = "FN_MEMOREG_DONE_EP";
	
	/**
	 * The field names say INFODETAIL, but the values shorten it to INFD.
	 */
	public static final String FN_INFODETAIL_CALL_CLICK = "FN_INFD_CALL_CLICK";
	public static final String FN_INFODETAIL_SMS_CLICK = "FN_INFD_SMS_CLICK";
	
	public static final String FN_SCHNO_SUBS_CLICK = "FN_SCHNO_SUBS_CLICK";

	/**
	 * The FN_DL_ group and the FN_L_ group below cover the same five places, INFOD, SCH, ENDPOPUP,
	 * ENDRPOPUP and SMSPOPUP. Each place gets its own event name rather than a place parameter.
	 */
	public static final String FN_DL_CLICK_INFOD = "FN_DL_CLICK_INFOD";
	public static final String FN_DL_CLICK_SCH = "FN_DL_CLICK_SCH";
	public static final String FN_DL_CLICK_ENDPOPUP = "FN_DL_CLICK_ENDPOPUP";
	public static final String FN_DL_CLICK_ENDRPOPUP = "FN_DL_CLICK_ENDRPOPUP";
	public static final String FN_DL_CLICK_SMSPOPUP = "FN_DL_CLICK_SMSPOPUP";
	
	public static final String FN_L_CLICK_INFOD = "FN_L_CLICK_INFOD";
	public static final String FN_L_CLICK_SCH = "FN_L_CLICK_SCH";
	public static final String FN_L_CLICK_ENDPOPUP = "FN_L_CLICK_ENDPOPUP";
	public static final String FN_L_CLICK_ENDRPOPUP = "FN_L_CLICK_ENDRPOPUP";
	public static final String FN_L_CLICK_SMSPOPUP = "FN_L_CLICK_SMSPOPUP";
	
	/**
	 * Registering and editing from the end popup are logged as two distinct names under the
	 * FN_ENDPOPUP_RE_ stem.
	 */
	public static final String FN_ENDPOPUP_RE_REG = "FN_ENDPOPUP_RE_REG";
	public static final String FN_ENDPOPUP_RE_EDIT = "FN_ENDPOPUP_RE_EDIT";

	/**
	 * The field names say SIMPLEBLOCK, but the values use SIPBLCK. For example,
	 * FN_SIMPLEBLOCK_USE_START logs FN_SIPBLCK_USE_START.
	 */
	public static final String FN_SIMPLEBLOCK_USE_NONE = "FN_SIPBLCK_USE_NONE";
	public static final String FN_SIMPLEBLOCK_USE_START = "FN_SIPBLCK_USE_START";
	public static final String FN_SIMPLEBLOCK_USE_UNKNOWN = "FN_SIPBLCK_USE_UNKNOWN";
	public static final String FN_SIMPLEBLOCK_USE_GLOBAL = "FN_SIPBLCK_USE_GLOBAL";
	
	/**
	 * The values shorten DIRECTBLOCK to DIRBLOCK, as in FN_DIRECTBLOCK_SAVE sending
	 * FN_DIRBLOCK_SAVE.
	 */
	public static final String FN_DIRECTBLOCK_ADDNO = "FN_DIRBLOCK_ADDNO";
	public static final String FN_DIRECTBLOCK_SAVE = "FN_DIRBLOCK_SAVE";
	public static final String FN_DIRECTBLOCK_LOAD = "FN_DIRBLOCK_LOAD";
	public static final String FN_DIRECTBLOCK_ALLDEL = "FN_DIRBLOCK_ALLDEL";
	
	

	//AD 관련
	public static final String FBLOG_NM_AD_VIEW_CALL_ONNURI = "AD_VIEW_CALL_ONNURI";
	/**
	 * Ad event values follow the pattern action, then CALL or SMS, then ad source: AD_VIEW_CALL_
	 * plus the source name here. The same shape repeats for the SMS, CLICK and REQ groups below,
	 * so each source and channel pair is its own event name.
	 */
	public static final String FBLOG_NM_AD_VIEW_CALL_ADPOPCORN = "AD_VIEW_CALL_ADPOPCORN";	
	public static final String FBLOG_NM_AD_VIEW_CALL_INNER = "AD_VIEW_CALL_INNER";
	public static final String FBLOG_NM_AD_VIEW_CALL_ADCRONY = "AD_VIEW_CALL_ADCRONY";
	public static final String FBLOG_NM_AD_VIEW_CALL_ADMOB = "AD_VIEW_CALL_ADMOB";
	public static final String FBLOG_NM_AD_VIEW_CALL_ADX = "AD_VIEW_CALL_ADX";
	
	public static final String FBLOG_NM_AD_VIEW_SMS_ONNURI = "AD_VIEW_SMS_ONNURI";
	public static final String FBLOG_NM_AD_VIEW_SMS_ADPOPCORN = "AD_VIEW_SMS_ADPOPCORN";
	/**
	 * Only this source has a _SHORT variant, and only on the SMS side. It appears for VIEW, CLICK
	 * and REQ alike, so these three names have no CALL counterpart.
	 */
	public static final String FBLOG_NM_AD_VIEW_SMS_ADPOPCORN_SHORT = "AD_VIEW_SMS_ADPOPCORN_SHORT";
	public static final String FBLOG_NM_AD_VIEW_SMS_INNER = "AD_VIEW_SMS_INNER";
	public static final String FBLOG_NM_AD_VIEW_SMS_ADCRONY = "AD_VIEW_SMS_ADCRONY";
	public static final String FBLOG_NM_AD_VIEW_SMS_ADMOB = "AD_VIEW_SMS_ADMOB";
	public static final String FBLOG_NM_AD_VIEW_SMS_ADX = "AD_VIEW_SMS_ADX";
	
	/**
	 * Load failures are tracked for three sources only, with no CALL or SMS split. Report queries
	 * must match each value exactly as written here.
	 */
	public static final String FBLOG_NM_AD_LOAD_FAILE_ONNURI = "AD_LOAD_FAILE_ONNURI";
	public static final String FBLOG_NM_AD_LOAD_FAILE_ADMOB = "AD_LOAD_FAILE_ADMOB";
	public static final String FBLOG_NM_AD_LOAD_FAILE_ADCRONY = "AD_LOAD_FAILE_ADCRONY";
	
	/**
	 * The click names mirror the view names above one for one, so view and click counts for a
	 * source pair up by swapping VIEW for CLICK.
	 */
	public static final String FBLOG_NM_AD_CLICK_CALL_ONNURI = "AD_CLICK_CALL_ONNURI";
	public static final String FBLOG_NM_AD_CLICK_CALL_ADPOPCORN = "AD_CLICK_CALL_ADPOPCORN";
	public static final String FBLOG_NM_AD_CLICK_CALL_INNER = "AD_CLICK_CALL_INNER";
	public static final String FBLOG_NM_AD_CLICK_CALL_ADCRONY = "AD_CLICK_CALL_ADCRONY";
	public static final String FBLOG_NM_AD_CLICK_CALL_ADMOB = "AD_CLICK_CALL_ADMOB";
	public static final String FBLOG_NM_AD_CLICK_CALL_ADX = "AD_CLICK_CALL_ADX";
	
	public static final String FBLOG_NM_AD_CLICK_SMS_ONNURI = "AD_CLICK_SMS_ONNURI";
	public static final String FBLOG_NM_AD_CLICK_SMS_ADPOPCORN= "AD_CLICK_SMS_ADPOPCORN";
	public static final String FBLOG_NM_AD_CLICK_SMS_ADPOPCORN_SHORT= "AD_CLICK_SMS_ADPOPCORN_SHORT";
	public static final String FBLOG_NM_AD_CLICK_SMS_INNER = "AD_CLICK_SMS_INNER";
	public static final String FBLOG_NM_AD_CLICK_SMS_ADCRONY = "AD_CLICK_SMS_ADCRONY";
	public static final String FBLOG_NM_AD_CLICK_SMS_ADMOB = "AD_CLICK_SMS_ADMOB";
	public static final String FBLOG_NM_AD_CLICK_SMS_ADX = "AD_CLICK_SMS_ADX";
	
	
	/**
	 * These two APPEND names exist for a single source and have no CALL or SMS segment.
	 */
	public static final String FBLOG_NM_AD_VIEW_APPEND_ADPOPCORN= "AD_VIEW_APPEND_ADPOPCORN";
	public static final String FBLOG_NM_AD_CLICK_APPEND_ADPOPCORN= "AD_CLICK_APPEND_ADPOPCORN";
	
	/**
	 * The request names follow the same per-source, per-channel split as views and clicks, which
	 * lets request, view and click counts be lined up for each source.
	 */
	public static final String FBLOG_NM_AD_REQ_CALL_ONNURI = "AD_REQ_CALL_ONNURI";
	public static final String FBLOG_NM_AD_REQ_CALL_ADPOPCORN = "AD_REQ_CALL_ADPOPCORN";
	public static final String FBLOG_NM_AD_REQ_CALL_INNER = "AD_REQ_CALL_INNER";
	public static final String FBLOG_NM_AD_REQ_CALL_ADCRONY = "AD_REQ_CALL_ADCRONY";
	public static final String FBLOG_NM_AD_REQ_CALL_ADMOB = "AD_REQ_CALL_ADMOB";
	public static final String FBLOG_NM_AD_REQ_CALL_ADX = "AD_REQ_CALL_ADX";
	
	public static final String FBLOG_NM_AD_REQ_SMS_ONNURI = "AD_REQ_SMS_ONNURI";
	public static final String FBLOG_NM_AD_REQ_SMS_ADPOPCORN = "AD_REQ_SMS_ADPOPCORN";
	public static final String FBLOG_NM_AD_REQ_SMS_ADPOPCORN_SHORT = "AD_REQ_SMS_ADPOPCORN_SHORT";
	public static final String FBLOG_NM_AD_REQ_SMS_INNER = "AD_REQ_SMS_INNER";
	public static final String FBLOG_NM_AD_REQ_SMS_ADCRONY = "AD_REQ_SMS_ADCRONY";
	public static final String FBLOG_NM_AD_REQ_SMS_ADMOB = "AD_REQ_SMS_ADMOB";
	public static final String FBLOG_NM_AD_REQ_SMS_ADX = "AD_REQ_SMS_ADX";
	
	/**
	 * The field names mention CALL, but the values keep only AD_REQ_SUC_ plus the last segment of
	 * the field name, so the CALL part never reaches reports.
	 */
	public static final String FBLOG_NM_AD_REQ_SUC_CALL_ADPOPCORN_SSP = "AD_REQ_SUC_ADPOPCORN";
	public static final String FBLOG_NM_AD_REQ_SUC_CALL_ADPOPCORN_ADFIT = "AD_REQ_SUC_ADFIT";
	public static final String FBLOG_NM_AD_REQ_SUC_CALL_ADPOPCORN_MOBION = "AD_REQ_SUC_MOBION";
	
	public static final String FBLOG_NM_AD_VIEW_ONNURI = "AD_VIEW_ONNURI";
	public static final String FBLOG_NM_APPEND_AD_CLOCK= "APPEND_AD_CLOCK";
	public static final String FBLOG_NM_AI_BLOCK_END_VIEW= "AI_BLOCK_END_VIEW";

	/**
	 * The AIEND fields log CALLEND_ values, and FBLOG_NM_CALL_AD_VIEW and FBLOG_NM_CALL_AD_CLICK
	 * further down hold the same two strings. Events sent through either pair arrive under one
	 * name.
	 */
	public static final String FBLOG_NM_AIEND_AD_VIEW = "CALLEND_AD_VIEW";	
	public static final String FBLOG_NM_AIEND_AD_CLICK = "CALLEND_AD_CLICK";	
	
	
	
	public static final String FBLOG_NM_AD_VIEW_ADMOB = "AD_VIEW_ADMOB";	
	public static final String FBLOG_NM_AD_VIEW_ADCRONY = "AD_VIEW_ADCRONY";	
	
	/**
	 * There is one end-popup view event per call outcome suffix (END, REJECTED, MISSED), so
	 * outcomes are counted apart.
	 */
	public static final String FBLOG_NM_VIEW_ENDPOPUP_END= "VIEW_ENDPOPUP_END";
	public static final String FBLOG_NM_VIEW_ENDPOPUP_REJECTED= "VIEW_ENDPOPUP_REJECTED";
	public static final String FBLOG_NM_VIEW_ENDPOPUP_MISSED= "VIEW_ENDPOPUP_MISSED";

	/**
	 * Character clicks get separate ON and OFF names, like the ON_SET and OFF_SET settings, rather
	 * than one name with a state.
	 */
	public static final String FBLOG_NM_AI_BLOCK_RUN= "AI_BLOCK_RUN";
	public static final String FBLOG_NM_AI_BLOCK_VIEW= "AI_BLOCK_VIEW";
	public static final String FBLOG_NM_AI_BLOCK_EXCEPT= "AI_BLOCK_EXCEPT";
	public static final String FBLOG_NM_AI_BLOCK_ON_SET= "AI_BLOCK_ON_SET";
	public static final String FBLOG_NM_AI_BLOCK_OFF_SET= "AI_BLOCK_OFF_SET";
	public static final String FBLOG_NM_AI_BLOCK_ON_CHARACTER_CLICK= "AI_BLOCK_ON_CHARACTER_CLICK";
	public static final String FBLOG_NM_AI_BLOCK_OFF_CHARACTER_CLICK= "AI_BLOCK_OFF_CHARACTER_CLICK";
	
	public static final String FBLOG_NM_REG_ACCOUNT 		= "REG_ACCOUNT";		
	/**
	 * This field holds the same value as FBLOG_NM_PLF_GOOGLE on the next line, so logging through
	 * either one produces the same event name.
	 */
	public static final String FBLOG_NM_PLF_ST 				= "PLF_GOOGLE";
	public static final String FBLOG_NM_PLF_GOOGLE 		= "PLF_GOOGLE";		
	public static final String FBLOG_NM_PLF_ONE 				= "PLF_ONE";		
	public static final String FBLOG_NM_PLF_SAMSUNG 		= "PLF_SAUSUNG";	
	
	/**
	 * All three values keep the MAIN_CLICK_SETTING_ stem, so one prefix query covers every setting
	 * shortcut from the main screen.
	 */
	public static final String FBLOG_NM_MAIN_CLICK_SETTING_OVERLAY			= "MAIN_CLICK_SETTING_OVERLAY";
	public static final String FBLOG_NM_MAIN_CLICK_SETTING_NOTI				= "MAIN_CLICK_SETTING_NOTI";
	public static final String FBLOG_NM_MAIN_CLICK_SETTING_BATOTI				= "MAIN_CLICK_SETTING_BATOTI";
	
	/**
	 * This field carries the same string as FBLOG_NM_AI_SUBSCRIBE_CLICK below. Events logged
	 * through either field arrive under AI_SUBSCRIBE_CLICK and are counted together.
	 */
	public static final String FBLOG_NM_AI_SETTING_CLICK					= "AI_SUBSCRIBE_CLICK";

	
	
	public static final String FBLOG_NM_AI_SUBSCRIBE_CLICK					= "AI_SUBSCRIBE_CLICK";
	public static final String FBLOG_NM_AI_SUBSCRIBE_SUCCESS				= "AI_SUBSCRIBE_SUCCESS";
	public static final String FBLOG_NM_AI_SUBSCRIBE_FAILE					= "AI_SUBSCRIBE_FAILE";
	
	/**
	 * Each popup kind here and in the next four groups gets three setting events, UNKNOWN, OFF and
	 * ALL, one per choice. The helpers send only a name and no value parameter.
	 */
	public static final String FBLOG_NM_APPSET_SET_CALLPOP_VIEW_UNKNOWN		= "SET_CALLPOP_VIEW_UNKNOWN";
	public static final String FBLOG_NM_APPSET_SET_CALLPOP_VIEW_OFF			= "SET_CALLPOP_VIEW_OFF";
	public static final String FBLOG_NM_APPSET_SET_CALLPOP_VIEW_ALL			= "SET_CALLPOP_VIEW_ALL";
	
	public static final String FBLOG_NM_APPSET_SET_SMSPOP_VIEW_UNKNOWN		= "SET_SMSPOP_VIEW_UNKNOWN";
	public static final String FBLOG_NM_APPSET_SET_SMSPOP_VIEW_OFF			= "SET_SMSPOP_VIEW_OFF";
	public static final String FBLOG_NM_APPSET_SET_SMSPOP_VIEW_ALL			= "SET_SMSPOP_VIEW_ALL";
	
	public static final String FBLOG_NM_APPSET_SET_MMSPOP_VIEW_UNKNOWN		= "SET_MMSPOP_VIEW_UNKNOWN";
	public static final String FBLOG_NM_APPSET_SET_MMSPOP_VIEW_OFF			= "SET_MMSPOP_VIEW_OFF";
	public static final String FBLOG_NM_APPSET_SET_MMSPOP_VIEW_ALL			= "SET_MMSPOP_VIEW_ALL";
	
	public static final String FBLOG_NM_APPSET_SET_ENDPOP_VIEW_UNKNOWN		= "SET_ENDPOP_VIEW_UNKNOWN";
	public static final String FBLOG_NM_APPSET_SET_ENDPOP_VIEW_OFF			= "SET_ENDPOP_VIEW_OFF";
	public static final String FBLOG_NM_APPSET_SET_ENDPOP_VIEW_ALL			= "SET_ENDPOP_VIEW_ALL";
	
	public static final String FBLOG_NM_APPSET_SET_RJENDPOP_VIEW_UNKNOWN	= "SET_RJENDPOP_VIEW_UNKNOWN";
	public static final String FBLOG_NM_APPSET_SET_RJENDPOP_VIEW_OFF		= "SET_RJENDPOP_VIEW_OFF";
	public static final String FBLOG_NM_APPSET_SET_RJENDPOP_VIEW_ALL		= "SET_RJENDPOP_VIEW_ALL";
	
	/**
	 * The values drop the APPHELP part of the field names, so QA_CLICK is logged, not
	 * APPHELP_QA_CLICK.
	 */
	public static final String FBLOG_NM_APPHELP_QA_CLICK					= "QA_CLICK";
	public static final String FBLOG_NM_APPHELP_SUBSCRIBEQA_CLICK			= "SUBSCRIBEQA_CLICK";
	public static final String FBLOG_NM_APPHELP_ACCOUNT_LEAVE_CLICK			= "ACCOUNT_LEAVE_CLICK";	
	
	/**
	 * Caller ad events without a suffix are kept apart from the _IN_SMS and _IN_END variants
	 * below, so each placement has its own count.
	 */
	public static final String FBLOG_NM_CALLER_AD_VIEW						= "CALLER_AD_VIEW";	
	public static final String FBLOG_NM_CALLER_AD_CLICK						= "CALLER_AD_CLICK";	
	
	public static final String FBLOG_NM_ENDPOPUP_USE_AIBLOCK_CLICK			= "ENDPOPUP_USE_AIBLOCK_CLICK";	
	
	public static final String FBLOG_NM_CALLER_AD_VIEW_IN_SMS				= "CALLER_AD_VIEW_IN_SMS";
	public static final String FBLOG_NM_CALLER_AD_CLICK_IN_SMS				= "CALLER_AD_CLICK_IN_SMS";
	public static final String FBLOG_NM_CALLER_AD_VIEW_IN_END				= "CALLER_AD_VIEW_IN_END";
	public static final String FBLOG_NM_CALLER_AD_CLICK_IN_END				= "CALLER_AD_CLICK_IN_END";
	public static final String FBLOG_NM_CALL_DETAIL_VIEW					= "CALL_DETAIL_VIEW";
	
	/**
	 * The AI ad names on the end popup use the ENDPOPUP_AI_AD_ stem, which is different from the
	 * CALLEND_AD_ names used elsewhere.
	 */
	public static final String FBLOG_NM_ENDPOPUP_AI_AD_VIEW					= "ENDPOPUP_AI_AD_VIEW";
	public static final String FBLOG_NM_ENDPOPUP_AI_AD_CLICK				= "ENDPOPUP_AI_AD_CLICK";	
	public static final String FBLOG_NM_CALL_DETAIL_CMT_CLICK				= "CALL_DETAIL_CMT_CLICK";
	public static final String FBLOG_NM_CALL_DETAIL_CMT_REG					= "CALL_DETAIL_CMT_REG";
	

	/**
	 * These three values keep the APPSET_ prefix, unlike the SET_ values above that also come from
	 * app settings.
	 */
	public static final String FBLOG_NM_APPSET_OFFLINE_CLICK = "APPSET_OFFLINE_CLICK";	
	public static final String FBLOG_NM_APPSET_SET_PASSWORD = "APPSET_SET_PASSWORD";	
	public static final String FBLOG_NM_APPSET_VIEW = "APPSET_VIEW";
	
	public static final String FBLOG_NM_AI_DETAIL_VIEW_CLICK = "AI_DETAIL_VIEW_CLICK";
	public static final String FBLOG_NM_CLICK_CALLPOPUP_BLOCK = "CLICK_CALLPOPUP_BLOCK";
	
	
	
	public static final String FBLOG_NM_CLICK_ENDPOP_BLOCK = "CLICK_ENDPOP_BLOCK";
	public static final String FBLOG_NM_CLICK_ENDPOP_CALL = "CLICK_ENDPOP_CALL";
	public static final String FBLOG_NM_CLICK_ENDPOP_SMS = "CLICK_ENDPOP_SMS";
	
	public static final String FBLOG_NM_CLICK_FAQ = "CLICK_FAQ";
	public static final String FBLOG_NM_CLICK_SUBSCH = "CLICK_SUBSCH";
	
	
	//IN AD CLICK
	public static final String FBLOG_NM_VIEW_MAIN_NOTICE 			= "VIEW_MAIN_NOTICE";
	/**
	 * These VIEW_ENDPOPUP_INAD values, the SMS ones and the CLICK ones below are the same strings
	 * setLogEventInnerAd builds from its own literals. Changing a value here does not change what
	 * that method logs.
	 */
	public static final String FBLOG_NM_VIEW_ENDPOPUP_INAD_TY0 		= "VIEW_ENDPOPUP_INAD_TY0";
	public static final String FBLOG_NM_VIEW_ENDPOPUP_INAD_TY1 		= "VIEW_ENDPOPUP_INAD_TY1";
	public static final String FBLOG_NM_VIEW_ENDPOPUP_INAD_TY2 		= "VIEW_ENDPOPUP_INAD_TY2";
	public static final String FBLOG_NM_VIEW_ENDPOPUP_INAD_TY3 		= "VIEW_ENDPOPUP_INAD_TY3";
	public static final String FBLOG_NM_VIEW_SMSPOPUP_INAD_TY0 		= "VIEW_SMSPOPUP_INAD_TY0";
	public static final String FBLOG_NM_VIEW_SMSPOPUP_INAD_TY1 		= "VIEW_SMSPOPUP_INAD_TY1";
	
	public static final String FBLOG_NM_CLICK_ENDPOPUP_INAD_TY0 	= "CLICK_ENDPOPUP_INAD_TY0";
	public static final String FBLOG_NM_CLICK_ENDPOPUP_INAD_TY1 	= "CLICK_ENDPOPUP_INAD_TY1";
	public static final String FBLOG_NM_CLICK_ENDPOPUP_INAD_TY2 	= "CLICK_ENDPOPUP_INAD_TY2";
	public static final String FBLOG_NM_CLICK_ENDPOPUP_INAD_TY3 	= "CLICK_ENDPOPUP_INAD_TY3";
	
	/**
	 * Only type codes 0 and 1 exist for the SMS popup, matching the two codes setLogEventInnerAd
	 * accepts for SMS kinds.
	 */
	public static final String FBLOG_NM_CLICK_SMSPOPUP_INAD_TY0 	= "CLICK_SMSPOPUP_INAD_TY0";
	public static final String FBLOG_NM_CLICK_SMSPOPUP_INAD_TY1 	= "CLICK_SMSPOPUP_INAD_TY1";
	
	public static final String FBLOG_NM_CLICK_ENDPOPUP_REGINFO 		= "CLICK_ENDPOPUP_REGINFO";
	public static final String FBLOG_NM_CLICK_ENDPOPUP_EDITINFO 	= "CLICK_ENDPOPUP_EDITINFO";
	/**
	 * Like, dislike and each cancel are four separate names, so a cancel is counted as its own
	 * event rather than subtracted from the original.
	 */
	public static final String FBLOG_NM_CLICK_ENDPOPUP_LIKE 		= "CLICK_ENDPOPUP_LIKE";
	public static final String FBLOG_NM_CLICK_ENDPOPUP_LIKE_CANCEL 	= "CLICK_ENDPOPUP_LIKE_CANCEL";
	public static final String FBLOG_NM_CLICK_ENDPOPUP_DISLIKE 		= "CLICK_ENDPOPUP_DISLIKE";
	public static final String FBLOG_NM_CLICK_ENDPOPUP_DISLIKE_CANCEL = "CLICK_ENDPOPUP_DISLIKE_CANCEL";
	
	
	
	/**
	 * Screen view names use the area plus _VIEW, while actions in the same area add _CLICK, _REQ,
	 * _REG or _DEL to the same stem.
	 */
	public static final String FBLOG_NM_BLOCK_VIEW= "BLOCK_VIEW";
	public static final String FBLOG_NM_SMS_VIEW= "SMS_VIEW";
	public static final String FBLOG_NM_AI_VIEW= "AI_VIEW";
	public static final String FBLOG_NM_SMSLIST_VIEW= "SMSLIST_VIEW";
	public static final String FBLOG_NM_CALLLIST_VIEW= "CALLLIST_VIEW";
	public static final String FBLOG_NM_APPHELP_VIEW= "APPHELP_VIEW";
	public static final String FBLOG_NM_LINEINFO_VIEW= "LINEINFO_VIEW";
	public static final String FBLOG_NM_LINEINFO_REQ= "LINEINFO_REQ";
	public static final String FBLOG_NM_LINEINFO_HELP_CLICK= "LINEINFO_HELP_CLICK";
	public static final String FBLOG_NM_NAYAINFO_VIEW= "NAYAINFO_VIEW";
	public static final String FBLOG_NM_NAYAINFO_HELP_CLICK= "NAYAINFO_HELP_CLICK";
	public static final String FBLOG_NM_TELINFO_VIEW= "TELINFO_VIEW";
	public static final String FBLOG_NM_SCH_NUMBER= "SCH_NUMBER";
	public static final String FBLOG_NM_TELINFO_SCH= "TELINFO_SCH";
	public static final String FBLOG_NM_TELINFO_HELP_CLICK= "TELINFO_HELP_CLICK";
	public static final String FBLOG_NM_SAFEINFO_VIEW= "SAFEINFO_VIEW";
	public static final String FBLOG_NM_SAFEINFO_REQ_REG= "SAFEINFO_REQ_REG";
	public static final String FBLOG_NM_SAFEINFO_REG= "SAFEINFO_REG";
	public static final String FBLOG_NM_SAFEINFO_HELP_CLICK= "SAFEINFO_HELP_CLICK";
	public static final String FBLOG_NM_MOREMENU_VIEW= "MOREMENU_VIEW";
	public static final String FBLOG_NM_MOREMENU_OVERLAYSET_CLICK= "MOREMENU_OVERLAYSET_CLICK";
	public static final String FBLOG_NM_MOREMENU_OPTIBAT_CLICK= "MOREMENU_OPTIBAT_CLICK";	
	public static final String FBLOG_NM_MOREMENU_DATASAVER_CLICK= "MOREMENU_DATASAVER_CLICK";
	public static final String FBLOG_NM_MOREMENU_FAQ_CLICK= "MOREMENU_FAQ_CLICK";
	public static final String FBLOG_NM_MYINFO_VIEW= "MYINFO_VIEW";
	
	
	public static final String FBLOG_NM_MOYAHOWTO_VIEW= "MOYAHOWTO_VIEW";
	public static final String FBLOG_NM_MOYAHOWTO_CLOSE_MAIN= "MOYAHOWTO_CLOSE_MAIN";
	public static final String FBLOG_NM_MOYAHOWTO_CLICK_MAIN= "MOYAHOWTO_CLICK_MAIN";
	public static final String FBLOG_NM_MOYAHOWTO_CLOSE_IN= "MOYAHOWTO_CLOSE_IN";
	public static final String FBLOG_NM_MOYAHOWTO_CLICK_MORE= "MOYAHOWTO_CLICK_MORE";
	public static final String FBLOG_NM_NOTICE_CLICK_MAIN= "NOTICE_CLICK_MAIN";
	
	/**
	 * The CALLEND_VIEW_ names split the end-of-call screen by suffix. The _REQ_E_C and _REQ_M_C
	 * variants further down extend two of these.
	 */
	public static final String FBLOG_NM_CALLEND_VIEW= "CALLEND_VIEW";
	public static final String FBLOG_NM_CALLEND_VIEW_CONTACT= "CALLEND_VIEW_CONTACT";
	public static final String FBLOG_NM_CALLEND_VIEW_REQ= "CALLEND_VIEW_REQ";
	public static final String FBLOG_NM_CALLEND_VIEW_REQ_E= "CALLEND_VIEW_REQ_E";
	public static final String FBLOG_NM_CALLEND_VIEW_REQ_M= "CALLEND_VIEW_REQ_M";
	public static final String FBLOG_NM_SCH_NUMBER_CLICK_VIEW= "SCH_NUMBER_CLICK_VIEW";
	public static final String FBLOG_NM_SMSLIST_CLICK_VIEW= "SMSLIST_CLICK_VIEW";
	public static final String FBLOG_NM_CALLLIST_CLICK_VIEW= "CALLLIST_CLICK_VIEW";
	public static final String FBLOG_NM_CALLBLOCKLIST_VIEW= "CALLBLOCKLIST_VIEW";
	public static final String FBLOG_NM_SMSBLOCKLIST_VIEW= "SMSBLOCKLIST_VIEW";
	public static final String FBLOG_NM_SMSPOINTLIST_VIEW= "SMSPOINTLIST_VIEW";
	/**
	 * These fields say CALL_DETAIL, but the values start with DETAIL_, unlike
	 * FBLOG_NM_CALL_DETAIL_VIEW above, which keeps CALL_DETAIL_ in its value.
	 */
	public static final String FBLOG_NM_CALL_DETAIL_LIKE_CLICK= "DETAIL_LIKE_CLICK";
	public static final String FBLOG_NM_CALL_DETAIL_DISLIKE_CLICK= "DETAIL_DISLIKE_CLICK";
	public static final String FBLOG_NM_CALL_DETAIL_REG_CLICK= "DETAIL_REG_CLICK";
	public static final String FBLOG_NM_CALL_DETAIL_INFO_REG= "DETAIL_INFO_REG";
	public static final String FBLOG_NM_CALL_DETAIL_SMS_CLICK= "DETAIL_SMS_CLICK";
	public static final String FBLOG_NM_CALL_DETAIL_CALL_CLICK= "DETAIL_CALL_CLICK";
	public static final String FBLOG_NM_CALL_DETAIL_BLOCK_CLICK= "DETAIL_BLOCK_CLICK";
	public static final String FBLOG_NM_LINEINFO_DEL= "LINEINFO_DEL";
	public static final String FBLOG_NM_TELINFO_DEL= "TELINFO_DEL";	
	public static final String FBLOG_NM_NAYAINFO_APPLY= "NAYAINFO_APPLY";
	public static final String FBLOG_NM_LINEINFO_REFLESCH= "LINEINFO_REFLESCH";	
	public static final String FBLOG_NM_DIRECT_VIEW= "DIRECT_VIEW";
	public static final String FBLOG_NM_DIRECT_REG_CLICK= "DIRECT_REG_CLICK";	
	public static final String FBLOG_NM_DIRECT_SAVE_CLICK = "DIRECT_SAVE_CLICK";
	public static final String FBLOG_NM_DIRECT_LOAD_CLICK = "DIRECT_LOAD_CLICK";
	public static final String FBLOG_NM_DIRECT_ALL_DEL_CLICK = "DIRECT_ALL_DEL_CLICK";
	public static final String FBLOG_NM_DIRECT_REG_INFO = "DIRECT_REG_INFO";
	/**
	 * Keyword and simple-block settings follow the ON_SET and OFF_SET pattern used for the AI
	 * block, one name per state.
	 */
	public static final String FBLOG_NM_KEYWORD_VIEW = "KEYWORD_VIEW";
	public static final String FBLOG_NM_KEYWORD_HELP_CLICK = "KEYWORD_HELP_CLICK";	
	public static final String FBLOG_NM_NAYAINFO_VIEW_ON_SET = "NAYAINFO_VIEW_ON_SET";	
	public static final String FBLOG_NM_NAYAINFO_VIEW_OFF_SET = "NAYAINFO_VIEW_OFF_SET";
	public static final String FBLOG_NM_KEYWORD_BLOCK_ON_SET = "KEYWORD_BLOCK_ON_SET";
	public static final String FBLOG_NM_KEYWORD_BLOCK_OFF_SET = "KEYWORD_BLOCK_OFF_SET";
	public static final String FBLOG_NM_SIMPLE_VIEW = "SIMPLE_VIEW";
	public static final String FBLOG_NM_SIMPLE_BLOCK_UNKNOWN_ON_SET = "SIMPLE_BLOCK_UNKNOWN_ON_SET";
	public static final String FBLOG_NM_SIMPLE_BLOCK_UNKNOWN_OFF_SET = "SIMPLE_BLOCK_UNKNOWN_OFF_SET";
	public static final String FBLOG_NM_SIMPLE_BLOCK_START_ON_SET = "SIMPLE_BLOCK_START_ON_SET";
	public static final String FBLOG_NM_SIMPLE_BLOCK_START_OFF_SET = "SIMPLE_BLOCK_START_OFF_SET";
	public static final String FBLOG_NM_SIMPLE_BLOCK_GLOBAL_ON_SET = "SIMPLE_BLOCK_GLOBAL_ON_SET";
	public static final String FBLOG_NM_SIMPLE_BLOCK_GLOBAL_OFF_SET = "SIMPLE_BLOCK_GLOBAL_OFF_SET";
	
	public static final String FBLOG_NM_SMS_AD_VIEW = "SMS_AD_VIEW";
	public static final String FBLOG_NM_SMS_AD_CLICK = "SMS_AD_CLICK";
	/**
	 * This value ends in an underscore, as do the next two. Logged unchanged, the event name is
	 * VIEW_THEME_, and any suffix a caller appends joins directly after it.
	 */
	public static final String FBLOG_NM_VIEW_THEME = "VIEW_THEME_";
	public static final String FBLOG_NM_USE_THEME = "USE_THEME_";
	public static final String FBLOG_NM_THME_USE_SET = "THME_USE_SET_";
	
	
	/**
	 * The three SMS view names record the display choice, ALL, CONTACT or NONE, one event per
	 * choice.
	 */
	public static final String FBLOG_NM_SMS_VIEW_ALL = "SMS_VIEW_ALL";
	public static final String FBLOG_NM_SMS_VIEW_CONTACT = "SMS_VIEW_CONTACT";
	public static final String FBLOG_NM_SMS_VIEW_NONE = "SMS_VIEW_NONE";
	public static final String FBLOG_NM_MMS_VIEW_REQ = "MMS_VIEW_REQ";
	public static final String FBLOG_NM_SMS_VIEW_REQ = "SMS_VIEW_REQ";
	public static final String FBLOG_NM_SMS_VIEW_REQ_ALL = "SMS_VIEW_REQ_ALL";
	/**
	 * This value is identical to FBLOG_NM_AIEND_AD_VIEW, and the next line matches
	 * FBLOG_NM_AIEND_AD_CLICK, so these pairs share one event name in reports.
	 */
	public static final String FBLOG_NM_CALL_AD_VIEW = "CALLEND_AD_VIEW";
	public static final String FBLOG_NM_CALL_AD_CLICK = "CALLEND_AD_CLICK";	
	public static final String FBLOG_NM_CALLEND_VIEW_REQ_M_C = "CALLEND_VIEW_REQ_M_C";
	public static final String FBLOG_NM_SMS_VIEW_REQ_NONE = "SMS_VIEW_REQ_NONE";	
	public static final String FBLOG_NM_CALLEND_VIEW_REQ_E_C = "CALLEND_VIEW_REQ_E_C";
			
	
	public static final String FBLOG_NM_SMS_DETAIL_DEL_CLICK = "SMS_DETAIL_DEL_CLICK";
	
	
	
	/**
	 * The APPEND_AD_ names cover view, load and load failure for the append ad.
	 * FBLOG_NM_APPEND_AD_CLOCK earlier uses the same stem.
	 */
	public static final String FBLOG_NM_APPEND_AD_VIEW = "APPEND_AD_VIEW";
	public static final String FBLOG_NM_APPEND_AD_LOAD = "APPEND_AD_LOAD";
	public static final String FBLOG_NM_APPEND_AD_LOAD_FAILE = "APPEND_AD_LOAD_FAILE";
	
	/**
	 * View and click names for the same screen share the SUBSCEXP_ stem.
	 */
	public static final String FBLOG_NM_SUBSCEXP_VIEW = "SUBSCEXP_VIEW";
	public static final String FBLOG_NM_SUBSCEXP_CLICK = "SUBSCEXP_CLICK";
	
	
	
	/**
	 * Sends one event named logName with one string parameter whose key and value are both
	 * logName. For example, setLogEvent(ctx, SMS_VIEW) logs event SMS_VIEW with SMS_VIEW=SMS_VIEW.
	 * Any Exception from getting the instance or logging is caught and dropped, so the caller
	 * never sees a failure and nothing is retried.
	 */
	public static void setLogEvent(Context ctx, String logName) {
		try { 
			// The instance is looked up on every call instead of being held in a field, so the
			// class needs no setup call before first use.
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
			Bundle params = new Bundle();
			// Keying the parameter by the event name gives each event a parameter name unique to
			// it, rather than one shared key across events.
			params.putString(logName, logName);
			mFirebaseAnalytics.logEvent(logName, params);			
		}catch (Exception e) { }
	}
	
	/**
	 * Turns a popup kind (inAdTy) and an ad type code (AdTy) into one inner-ad event name and logs
	 * it the same way setLogEvent does. Only four kinds are recognised, by exact, case-sensitive
	 * string match. End popup kinds accept codes 0 to 3, and SMS popup kinds accept 0 and 1.
	 */
	public static void setLogEventInnerAd(Context ctx, String inAdTy,String AdTy) {
		try { 
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
			Bundle params = new Bundle();
			// Fallback name: any unmatched kind or code, including null for either argument,
			// leaves DEFAULT in place, and DEFAULT is what gets logged. For example, SMSPOPUP_VIEW
			// with code 2 logs event DEFAULT.
			String ret = "DEFAULT";
			
			// The literal sits on the left of each equals call, so a null inAdTy or AdTy just
			// fails the match instead of throwing.
			if("ENDPOPUP_VIEW".equals(inAdTy)) {
				// Trace: inAdTy ENDPOPUP_VIEW with AdTy 2 enters this chain, fails the 0 and 1
				// tests, and sets ret to VIEW_ENDPOPUP_INAD_TY2.
				if("0".equals(AdTy)) ret  ="VIEW_ENDPOPUP_INAD_TY0";
				else if("1".equals(AdTy)) ret  ="VIEW_ENDPOPUP_INAD_TY1";
				else if("2".equals(AdTy)) ret  ="VIEW_ENDPOPUP_INAD_TY2";
				else if("3".equals(AdTy)) ret  ="VIEW_ENDPOPUP_INAD_TY3";
			} else if("ENDPOPUP_CLICK".equals(inAdTy)) {
				// Same code mapping as the view branch, but yielding the CLICK_ENDPOPUP_INAD_
				// names. Code 4 or an empty string leaves DEFAULT.
				if("0".equals(AdTy)) ret  ="CLICK_ENDPOPUP_INAD_TY0";
				else if("1".equals(AdTy)) ret  ="CLICK_ENDPOPUP_INAD_TY1";
				else if("2".equals(AdTy)) ret  ="CLICK_ENDPOPUP_INAD_TY2";
				else if("3".equals(AdTy)) ret  ="CLICK_ENDPOPUP_INAD_TY3";
			} else if("SMSPOPUP_VIEW".equals(inAdTy)) {
				
				// The SMS view kind handles only codes 0 and 1. Codes 2 and 3, valid for end
				// popups, fall through to DEFAULT here.
				if("0".equals(AdTy)) ret  ="VIEW_SMSPOPUP_INAD_TY0";
				else if("1".equals(AdTy)) ret  ="VIEW_SMSPOPUP_INAD_TY1";				
			} else if("SMSPUP_CLICK".equals(inAdTy)) {
				// This branch runs only when inAdTy equals the exact token in the condition above,
				// so callers must pass that token to get the CLICK_SMSPOPUP names.
				if("0".equals(AdTy)) ret  ="CLICK_SMSPOPUP_INAD_TY0";
				else if("1".equals(AdTy)) ret  ="CLICK_SMSPOPUP_INAD_TY1";			
			}
			
			
			// Same single-parameter shape as setLogEvent, with both the key and the value set to
			// the chosen name, DEFAULT included.
			params.putString(ret,ret);
			mFirebaseAnalytics.logEvent(ret, params);			
		}catch (Exception e) { }
	}
	
	
	/**
	 * Logs two separate events, inAdLogName first and then adLogName, each with its own
	 * one-parameter Bundle keyed and valued by its own name. Both calls share one try block, so if
	 * the first throws, the second is skipped. If both names are equal, that event is counted
	 * twice.
	 */
	public static void setAdLogEvent(Context ctx, String inAdLogName,String adLogName) {
		try { 
			FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
			
			Bundle params = new Bundle();
			params.putString(inAdLogName, inAdLogName);
			mFirebaseAnalytics.logEvent(inAdLogName, params);
			
			// A fresh Bundle for the second event keeps the first event's parameter from being
			// sent along with it.
			Bundle inParams = new Bundle();
			inParams.putString(adLogName, adLogName);
			mFirebaseAnalytics.logEvent(adLogName, inParams);			
			
		}catch (Exception e) { }
	}	
	
}

/*
 * Holds app-wide constants: a debug switch copied from CommReleaseDefine, fallback device values,
 * Android API level numbers, status and registration flag strings, bottom-tab activity classes
 * with matching load-type tags, click-throttle timings, account type strings and two subscription
 * ad URLs. Everything is static and read directly by other classes. LAST_CLICK_TIME is the one
 * piece of shared mutable state: CommonUtil.chkDoubleClick and chkDoubleClickForAnimation both
 * read and overwrite it. The MY tab class fields are also not final, so any caller can reassign
 * them while the app runs.
 */
package com.cyvelix.evine.who.evainlib;

import app.config.ServerHost;

import com.cyvelix.evine.who.com.CommReleaseDefine;

public class CommonDefine {

    /**
     * Boxed Boolean taken from CommReleaseDefine when the class loads; DebugPrint copies it into
     * its own ad-print flag.
     */
    public static final Boolean DEBUG_FLG = CommReleaseDefine.MAIN_DEBUG_FLG;

    /**
     * Fixed fallback values used in place of a real device id and phone number.
     */
    public static final String COMMON_DEVICE_ID                   = "DEVICE_ID_NULL_EVAWhoSettingFragmentIN";
    public static final String COMMON_DEFAULT_TEL_NO              = "000000000000000";
    /**
     * Android API level numbers; BuildVersionCode_R holds the same kind of value under a different
     * naming pattern.
     */
    public static final int    SDK_VERSION_JELLY_BEAN             = 16;
    public static final int    SDK_VERSION_KITKAT                 = 19;
    public static final int    SDK_VERSION_LOLLIPOP               = 21;
    public static final int    SDK_VERSION_M                      = 23;
    public static final int    SDK_VERSION_N                      = 24;
    public static final int    SDK_VERSION_O                      = 26; //AOS8.0
    public static final int    BuildVersionCode_R                 = 30;

    public static final String SAW_FLG_NORMAL                     = "NORMAL";
    public static final String SAW_FLG_ATTN                       = "ATTN";
    public static final String SAW_FLG_SAFE                       = "SAFE";
    public static final String SAW_FLG_NONE                       = "NONE";
    public static final String SAW_FLG_ELSE                       = "ELSE";
    public static final String SAW_FLG_WARN                       = "WARN";

    /**
     * MAIN_INFO_REG_FLG_NONE has the same literal as SAW_FLG_NONE, so a plain string comparison
     * cannot tell which set a "NONE" came from.
     */
    public static final String MAIN_INFO_REG_FLG_SET_U            = "SET_U";
    public static final String MAIN_INFO_REG_FLG_SET_N = "SET_N";
    public static final String MAIN_INFO_REG_FLG_NONE             = "NONE";

    // 하단 탭 관련
    public static final Class BOTTOM_MENU_CLASS_CALL = com.cyvelix.evine.who.newactivity.whonewcalllistactivity.WhoNewCallListActivity.class;
    /**
     * Activity classes for the bottom tabs; the final ones cannot be reassigned.
     */
    public static final Class BOTTOM_MENU_CLASS_SMS = com.cyvelix.evine.who.newactivity.whonewsmslistactivity.WhoNewSmsListActivity.class;
    public static final Class BOTTOM_MENU_CLASS_SCH = com.cyvelix.evine.who.newactivity.whonewsearchactivity.WhoNewSearchActivity.class;

    /**
     * Not final, so these can be pointed at another activity at runtime; BOTTOM_MENU_CLASS_MY
     * starts out equal to BOTTOM_MENU_CLASS_MY_SUBS.
     */
    public static Class BOTTOM_MENU_CLASS_MY		= com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMySubsActivity.class;
    public static Class BOTTOM_MENU_CLASS_MY_SUBS = com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMySubsActivity.class;
    public static Class BOTTOM_MENU_CLASS_MY_TELINFO = com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMyTelNumActivity.class;
    public static Class BOTTOM_MENU_CLASS_MY_LINETELINFO = com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMyLineTelNumActivity.class;
    public static Class BOTTOM_MENU_CLASS_MY_SAFENUM	= com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMySafeNumActivity.class;

    public static final Class BOTTOM_MENU_CLASS_BLOCK = com.cyvelix.evine.who.newactivity.whonewblockactivity.WhoNewAutoBlockActivity.class;
    public static final Class BOTTOM_MENU_CLASS_BLOCK_DIRECT = com.cyvelix.evine.who.newactivity.whonewblockactivity.WhoNewDirectBlockActivity.class;
    public static final Class BOTTOM_MENU_CLASS_BLOCK_SIMPLE = com.cyvelix.evine.who.newactivity.whonewblockactivity.WhoNewSimpleBlockActivity.class;


    /**
     * Plain string tags; nothing in this class ties a tag to one of the tab classes above.
     */
    public static final String LOAD_TYPE_CALL                     = "CALL";
    public static final String LOAD_TYPE_SMS                      = "SMS";
    public static final String LOAD_TYPE_SCH                      = "SCH";
    public static final String LOAD_TYPE_MY_SUBS                  = "MY_SUBS";
    public static final String LOAD_TYPE_MY_TELINFO               = "MY_TELINFO";
    public static final String LOAD_TYPE_MY_LINETELINFO               = "MY_LINETELINFO";
    public static final String LOAD_TYPE_MY_SAFESUM               = "MY_SAFESUM";

    public static final String LOAD_TYPE_BLOCK_AUTO = "BLOCK_AUTO";
    public static final String LOAD_TYPE_BLOCK_SIMPLE = "BLOCK_SIMPLE";
    public static final String LOAD_TYPE_BLOCK_DIRECT = "BLOCK_DIRECT";

    /**
     * Milliseconds compared with differences of SystemClock.elapsedRealtime(): 500 for normal
     * clicks, 1000 for clicks that start an animation.
     */
    public static final long MIN_CLICK_INTERVAL = 500;
    public static final long MIN_CLICK_INTERVAL_ANI = 1000;
    /**
     * Last accepted click time, in elapsedRealtime milliseconds. Starting at 0 lets the first
     * click pass once the device has been up longer than the interval.
     */
    public static long LAST_CLICK_TIME = 0;

    /**
     * Account type strings, kept as constants so callers can match them exactly.
     */
    public static final String ACCOUNT_TYPE_DAUM = "net.daum.android.account";
    public static final String ACCOUNT_TYPE_NAVER = "com.nhn.android.naveraccount";

    /**
     * Resolved once, when the class loads, through ServerHost.at; there is one variant for KR and
     * a default variant.
     */
    public static final String SUBSCRIBE_AD_VIEW_URL_KR = ServerHost.at("http://subscribe.example/subscribe/kr/subscribe_ad.html");
    public static final String SUBSCRIBE_AD_VIEW_URL_DEFAULT = ServerHost.at("http://subscribe.example/subscribe/default/subscribe_ad.html");

}

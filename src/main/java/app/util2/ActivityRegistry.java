/*
 * Holds app-wide references in static fields only, with no methods. It stores activity classes for
 * the call list, SMS list, search, subscription, line number and the three block screens, plus two
 * permission arrays and one resource list. requiredPermissions holds seven entries.
 * optionalPermissions holds the same entries in the same order except ANSWER_PHONE_CALLS, leaving
 * six. Several fields are not final, so any code can reassign them at runtime, and every reader
 * sees the shared value.
 */
package app.util2;

import com.cyvelix.evine.who.newactivity.whonewblockactivity.WhoNewAutoBlockActivity;
import com.cyvelix.evine.who.newactivity.whonewblockactivity.WhoNewDirectBlockActivity;
import com.cyvelix.evine.who.newactivity.whonewblockactivity.WhoNewSimpleBlockActivity;
import com.cyvelix.evine.who.newactivity.whonewcalllistactivity.WhoNewCallListActivity;
import com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMyLineTelNumActivity;
import com.cyvelix.evine.who.newactivity.whonewmyactivity.WhoNewMySubsActivity;
import com.cyvelix.evine.who.newactivity.whonewsearchactivity.WhoNewSearchActivity;
import com.cyvelix.evine.who.newactivity.whonewsmslistactivity.WhoNewSmsListActivity;
import com.zenrovel.pointhome.builder.PointHomeService;

import app.core.AppFlags;

/**
 * Activity 클래스 및 권한 목록 참조 모음.
 */
public abstract class ActivityRegistry {

    /** AppFlags 의 플래그 값. */
    public static final Boolean debugEnabled = AppFlags.debugEnabled;

    /** 통화 목록 Activity 레퍼런스. */
    public static final Class callListActivity = WhoNewCallListActivity.class;

    /** 문자 목록 Activity 레퍼런스. */
    public static final Class smsListActivity = WhoNewSmsListActivity.class;

    /** 검색 화면 Activity 레퍼런스. */
    public static final Class searchActivity = WhoNewSearchActivity.class;

    /** MySubs Activity 레퍼런스. */
    public static Class mySubsActivity = WhoNewMySubsActivity.class;

    /** MySubs Activity 레퍼런스 (예비). */
    public static Class mySubsActivityAlt = WhoNewMySubsActivity.class;

    /**
     * Starts as null and is not final. Code that reads it must handle a null class until something
     * assigns one.
     */
    public static Class unusedActivity = null;

    /** MyLine 전화번호 Activity 레퍼런스. */
    public static Class myLineTelNumActivity = WhoNewMyLineTelNumActivity.class;

    /**
     * Also starts as null and is reassignable. Reading it before an assignment yields null.
     */
    public static Class nullActivity = null;

    /** 자동 차단 Activity. */
    public static final Class autoBlockActivity = WhoNewAutoBlockActivity.class;

    /** 직접 차단 Activity. */
    public static final Class directBlockActivity = WhoNewDirectBlockActivity.class;

    /** 간편 차단 Activity. */
    public static final Class simpleBlockActivity = WhoNewSimpleBlockActivity.class;

    /**
     * Starts at 0 and is not final. Nothing in this class changes it, so any other value comes
     * from a direct assignment elsewhere.
     */
    public static long lastUpdateTime = 0L;

    /**
     * 필요 권한 목록.
     */
    public static final String[] requiredPermissions = new String[]{
            "android.permission.READ_PHONE_STATE",
            "android.permission.ANSWER_PHONE_CALLS",
            "android.permission.READ_CALL_LOG",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS",
            "android.permission.READ_CONTACTS",
            "android.permission.GET_ACCOUNTS"
    };

    /**
     * ANSWER_PHONE_CALLS 를 제외한 권한 목록.
     */
    public static final String[] optionalPermissions = new String[]{
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_CALL_LOG",
            "android.permission.RECEIVE_SMS",
            "android.permission.READ_SMS",
            "android.permission.READ_CONTACTS",
            "android.permission.GET_ACCOUNTS"
    };

    /**
     * PointHome 리소스 목록.
     */
    public static final PointHomeService.Resource[] pointHomeResources = new PointHomeService.Resource[]{
            PointHomeService.Resource.BUTTON
    };
}

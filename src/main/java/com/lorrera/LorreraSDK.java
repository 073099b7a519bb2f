package com.lorrera;

import scoreTitle15.AdFormatSet;

import android.content.Context;
import android.text.TextUtils;

import com.lorrera.adapters.LevelPlayAdapter;
import com.lorrera.adapters.PangleAdapter;
import com.lorrera.adapters.UnityAdapter;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.SpManager;
import com.lorrera.sdk.CommonUtils;
import com.unity3d.ads.UnityAds;

/**
 * Holds the process-wide SDK settings. getInstance returns one shared object, and each ad network
 * starts only if its library is on the classpath.
 */
public class LorreraSDK {

    private static LorreraSDK swsdk;
    /**
     * Test 모드 설정여부
     */
    protected boolean isTestMode = false;
    /**
     * 광고 출력 로그 출력 여부
     */
    protected boolean isLogPrint = false;
    /**
     * Unity 게임 ID
     */
    protected String unityGameId = "";
    /**
     * LevelPlay AppKey
     */
    protected String levelPlaySDKAppKey = "";

    /**
     * 풀화면 모드 설정.
     */
    public static boolean isFullScreenMode = false;

    private static boolean isInited = false;

    public static LorreraSDK getInstance() {
        if (null == swsdk) {
            swsdk = new LorreraSDK();
        }
        return swsdk;
    }


    /**
     * SDK 초기화 API
     *
     * @param context
     */
    public static void initSDK(Context context) {
        // ADID and user agent are fetched only while the stored preference value is empty, so
        // repeated initSDK calls reuse the stored values.
        String adid = SpManager.getString(context, "Key.ADID");
        LogPrint.d("initSDK - adid : " + adid);
        if (TextUtils.isEmpty(adid)) {
            CommonUtils.getAdId(context);
        }
        if (TextUtils.isEmpty(SpManager.getString(context, "Key.USER_AGENT"))) {
            CommonUtils.setUserAgent(context);
        }


        // isInited is static and becomes true only after the reflective constructor returns. A
        // failed attempt is retried on the next initSDK call, and after a success later calls skip
        // this block.
        if (!isInited) {
            try {
                AdFormatSet.Format adModel = AdFormatSet.format;
                // Coupang SDK 초기화 (리플렉션으로 Context 생성자 호출)
                Class.forName(AdFormatSet.class.getName()).getConstructor(Context.class).newInstance(context);
                LogPrint.d("initSDK - Coupang SDK init success");
                isInited = true;
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                LogPrint.d("initSDK - Coupang SDK init fail : ClassNotFoundException");
            } catch (Exception e) {
                LogPrint.d("initSDK - Coupang SDK init fail");
                LogPrint.d(e.getLocalizedMessage());
            }
        }


    }


    /**
     * SDK 테스트 모드 설정 여부값을 리턴
     *
     * @return 테스트 모드 설정 여부 값
     */
    public boolean isTestMode() {
        return isTestMode;
    }

    /**
     * SDK 로그 출력 여부값을 리턴
     *
     * @return 로그 출력 설정 여부 값
     */
    public boolean isShowLog() {
        return isLogPrint;
    }

    /**
     * SDK 로그 출력 여부값을 설정
     *
     * @param isLogPrint - 로그 출력 여부 값. 기본값은 FALSE입니다.
     */
    public void setLogPrint(boolean isLogPrint) {
        // Also switches LogPrint's own flag, so the setting affects every LogPrint call.
        LogPrint.setLogPrint(isLogPrint);
        this.isLogPrint = isLogPrint;
    }

    /**
     * Test모드 설정
     *
     * @param isTestMode - Test모드 설정 기본값은 FALSE입니다
     */
    public void setTestMode(boolean isTestMode) {
        this.isTestMode = isTestMode;
    }

    /**
     * LevelPlay APPKEY 설정
     *
     * @param context
     * @param levelPlaySDKAppKey
     */
    public void setLevelPlayAppKey(Context context, String levelPlaySDKAppKey) {
        this.levelPlaySDKAppKey = levelPlaySDKAppKey;
        try {
            // Probes for the LevelPlay class first. If it is absent, only a log line is written.
            // The key is stored above even when init fails.
            Class.forName("com.unity3d.mediation.LevelPlay");
            LevelPlayAdapter.initSDK(context, this.levelPlaySDKAppKey);
            LogPrint.d("levelPlay init success");
        } catch (ClassNotFoundException e) {
            LogPrint.d("initSDK - LevelPlay Ad SDK init fail - ClassNotFoundException");
        } catch (Exception e) {
            LogPrint.d("initSDK - LevelPlay Ad SDK init fail - " + e.getLocalizedMessage());
        }
    }

    /**
     * Pangle APPKEY
     *
     * @param levelPlaySDKAppKey
     */
    public void setPangleAppKey(String levelPlaySDKAppKey) {
        // There is no class probe here. Any exception from PangleAdapter.initSDK is logged and
        // swallowed.
        try {
            PangleAdapter.initSDK(levelPlaySDKAppKey);
        } catch (Exception e) {
            LogPrint.d("initSDK - Pangle Ad SDK init fail - " + e.getLocalizedMessage());
        }
    }

    /**
     * Unity APPKEY 설정
     *
     * @param context
     * @param unityGameId
     */
    public void setUnityGameId(Context context, String unityGameId) {
        this.unityGameId = unityGameId;
        try {
            // Same probe pattern: a missing UnityAds class or a failing init is logged and
            // swallowed.
            Class.forName(UnityAds.class.getName());
            UnityAdapter.initSDK(context, this.unityGameId);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            LogPrint.d("initSDK - Unity Ad SDK init fail - ClassNotFoundException");
        } catch (Exception e) {
            LogPrint.d("initSDK - Unity Ad SDK init fail - " + e.getLocalizedMessage());
        }
    }


    /**
     * 전체화면 모드 설정
     *
     * @param isFullScreenMode - FullScreenMode use if true
     */
    public void setFullScreenMode(boolean isFullScreenMode) {
        // Static field, so the value is shared across all instances.
        LorreraSDK.isFullScreenMode = isFullScreenMode;
    }

}

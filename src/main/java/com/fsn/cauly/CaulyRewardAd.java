/*
 * Loads and shows a rewarded ad through a BDAdProxy, and shares loaded ads across instances
 * through one static cache keyed by app code. A request first asks the cache. A hit replays the
 * stored result to this instance's listener; otherwise a new proxy is started with this object as
 * its listener. A successful load puts this instance into the cache and records the load time in a
 * field and in preferences, which canShow and the cache's expiry check read. show must follow a
 * load for the same app code; it drives the cached ad's proxy, and close, click, failure and
 * cancel each remove the cache entry.
 */
package com.fsn.cauly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class CaulyRewardAd implements BDAdProxy.BDAdProxyListener, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so every instance with the same app code sees the ad loaded by any other instance.
     */
    private static final BDAdManager<CaulyRewardAd> adManager = new BDAdManager<>();
    /**
     * Set by each request and by show, and later cast to Activity when lifecycle callbacks are
     * unregistered.
     */
    private Context activity;
    CaulyAdInfo adInfo;
    boolean closeOnBackKey = false;
    CaulyRewardAdListener listener;
    long loadTime = 0;
    BDAdProxy proxy;
    /**
     * Kept so that a later instance can replay this load's result without making a new request.
     */
    private int receivedCode;
    private String receivedMessage;
    private boolean clicked = false;
    String extraInfo;
    private boolean isActive = false;
    private CaulyUserEarnedRewardListener rewardListener;

    /**
     * Returns null until a request or show has set the context, because the cache's expiry check
     * needs that context to read preferences.
     */
    private CaulyRewardAd getValidAd(String appCode) {
        if (this.activity == null) {
            return null;
        }
        return adManager.getAd(appCode, this.activity);
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setRewardAdListener(CaulyRewardAdListener listener) {
        this.listener = listener;
    }

    public void requestRewardAd(Activity mainActivity, String screenSize) {
        // The size must split into exactly two parts. "1080x1920" passes, while "1080" or "1080x"
        // fails with code 0 and no request is made, because split drops the trailing empty part.
        String[] screenSizeParts = screenSize.split("x");
        if (screenSizeParts.length == 2) {
            // Stopping a running request also clears this app code's cache entry, so the lookup
            // below finds nothing for it.
            if (this.proxy != null) {
                cancel();
            }
            this.activity = mainActivity;
            Logger.writeLog(Logger.LogLevel.Debug, "Reward - start");
            // Cloned so the request-only keys added below do not change the map held by adInfo.
            Map adItemInfo = (HashMap) this.adInfo.b().clone();
            adItemInfo.put("adType", BDAdProxy.AdType.Reward.ordinal());
            adItemInfo.put("sdk_viewtype", "all");
            adItemInfo.put("custom_instl", "y");
            if (!this.closeOnBackKey) {
                adItemInfo.put("closeOnBackKey", Boolean.valueOf(false));
            }
            adItemInfo.put("ad_customSize", screenSize);
            String appCode = (String) adItemInfo.get("appcode");
            // A cached, unexpired ad is replayed to this instance's listener with its stored code
            // and message. No proxy is created, and the stored load time is kept.
            CaulyRewardAd existingAd = getValidAd(appCode);
            if (existingAd != null) {
                Logger.writeLog(Logger.LogLevel.Info, "Existing valid reward ad found. Request canceled. Cauly 3.5.39.");
                onReplayLoaded(existingAd);
                return;
            }
            // The proxy gets this object as its listener before q() is called, so its load results
            // reach onSucceededToLoad or onFailedToLoad.
            this.proxy = new BDAdProxy(adItemInfo, mainActivity, mainActivity);
            this.proxy.e(this);
            this.proxy.q();
            return;
        }
        if (this.listener != null) {
            this.listener.onFailedToReceiveRewardAd(this, 0, "screen_size not allow, Please check the screen_size type.");
        }
    }

    public void requestRewardAd(Activity mainActivity, ViewGroup view) {
        if (this.proxy != null) {
            cancel();
        }
        this.activity = mainActivity;
        Logger.writeLog(Logger.LogLevel.Debug, "Reward - start");
        Map adItemInfo = (HashMap) this.adInfo.b().clone();
        adItemInfo.put("adType", BDAdProxy.AdType.Reward.ordinal());
        adItemInfo.put("sdk_viewtype", "all");
        adItemInfo.put("custom_instl", "y");
        if (!this.closeOnBackKey) {
            adItemInfo.put("closeOnBackKey", Boolean.valueOf(false));
        }
        adItemInfo.put("viewgroup_id", view);
        String appCode = (String) adItemInfo.get("appcode");
        CaulyRewardAd existingAd = getValidAd(appCode);
        if (existingAd != null) {
            Logger.writeLog(Logger.LogLevel.Info, "Existing valid reward ad found. Request canceled. Cauly 3.5.39.");
            onReplayLoaded(existingAd);
            return;
        }
        this.proxy = new BDAdProxy(adItemInfo, mainActivity, mainActivity);
        this.proxy.e(this);
        this.proxy.q();
        // Registered only on the path that creates a proxy; the replay path returns earlier
        // without registering.
        mainActivity.getApplication().registerActivityLifecycleCallbacks(this);
        this.clicked = false;
    }

    public void requestRewardAd(Activity activity) {
        if (this.proxy != null) {
            cancel();
        }
        this.activity = activity;
        Logger.writeLog(Logger.LogLevel.Debug, "Reward - start");
        Map adItemInfo = (HashMap) this.adInfo.b().clone();
        adItemInfo.put("adType", BDAdProxy.AdType.Reward.ordinal());
        adItemInfo.put("sdk_viewtype", "all");
        if (!this.closeOnBackKey) {
            adItemInfo.put("closeOnBackKey", Boolean.valueOf(false));
        }
        String appCode = (String) adItemInfo.get("appcode");
        CaulyRewardAd existingAd = getValidAd(appCode);
        if (existingAd != null) {
            Logger.writeLog(Logger.LogLevel.Info, "Existing valid reward ad found. Request canceled. Cauly 3.5.39.");
            onReplayLoaded(existingAd);
            return;
        }
        this.proxy = new BDAdProxy(adItemInfo, activity, activity);
        this.proxy.e(this);
        this.proxy.q();
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        this.clicked = false;
    }

    /**
     * Uses whichever instance is cached for the app code, which may be a different CaulyRewardAd.
     * That instance's context and reward listener are replaced so the reward reaches this caller,
     * while onShowRewardAd and the failure callback report this instance. When no ad is cached,
     * the failure callback gets code 200.
     */
    public void show(Activity activity, CaulyUserEarnedRewardListener rewardItem) {
        this.activity = activity;
        this.rewardListener = rewardItem;
        CaulyRewardAd existingAd = getValidAd((String) this.adInfo.b().get("appcode"));
        if (existingAd != null) {
            existingAd.activity = this.activity;
            existingAd.rewardListener = rewardItem;
            Logger.writeLog(Logger.LogLevel.Debug, "Cauly SDK QA: Reward - 기존 유효 광고 표시");
            existingAd.proxy.a(19, null, this.activity);
            if (this.listener != null) {
                this.listener.onShowRewardAd(this);
            }
            return;
        }
        if (this.listener != null) {
            this.listener.onFailedToShowRewardAd(this, 200, "No valid reward ad available. Please request an ad before attempting to show it.");
        }
        Logger.writeLog(Logger.LogLevel.Error, "No valid reward ad available. Please request an ad before attempting to show it.");
    }

    /**
     * Measures from loadTime, which is set only by a load that has a listener or by a replay,
     * against REWARD_EXPIRE_SEC (default 86400). Example: an ad loaded 10 s ago gives 10,000 <
     * 86,400,000, so the result is true. If loadTime is still 0, the gap is far past the limit; a
     * negative gap after a clock change and a missing context also give false.
     */
    public boolean canShow() {
        if (this.activity != null) {
            long currentTime = System.currentTimeMillis();
            long diffTime = currentTime - this.loadTime;
            int expireSec = BDPrefUtil.getIntValue(this.activity, "REWARD_EXPIRE_SEC", 86400);
            if (diffTime >= 0 && diffTime < ((long) (expireSec * 1000))) {
                return true;
            }
        }
        return false;
    }

    public void cancel() {
        if (this.proxy != null) {
            Logger.writeLog(Logger.LogLevel.Debug, "Reward - cancel");
            // Detaching the listener before s() stops the proxy keeps callbacks from the stopped
            // request away from this object.
            this.proxy.e(null);
            this.proxy.s();
            this.proxy = null;
            ((Activity) this.activity).getApplication().unregisterActivityLifecycleCallbacks(this);
            String appCode = null;
            if (!(this.adInfo == null || this.adInfo.b() == null)) {
                appCode = (String) this.adInfo.b().get("appcode");
            }
            if (appCode != null) {
                // The cache is keyed by app code alone, so this drops the entry even when another
                // instance put it there.
                adManager.removeAd(appCode);
            }
        }
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onModuleLoaded() {
    }

    /**
     * Code 0 means ready. The result is kept and cached in every case; the other state updates
     * happen only when a listener is set.
     */
    @Override
    public void onSucceededToLoad(int code, String message) {
        Logger.writeLog(Logger.LogLevel.Debug, "Reward - onReceiveRewardAd(" + code + ")" + message);
        String appCode = (String) this.adInfo.b().get("appcode");
        this.receivedCode = code;
        this.receivedMessage = message;
        // Cached before the listener check, so even a load with no listener can be replayed or
        // shown by a later instance.
        adManager.putAd(appCode, this);
        if (this.listener != null) {
            this.extraInfo = message;
            boolean isReady = code == 0;
            // The same timestamp feeds canShow through loadTime and the cache's expiry check
            // through REWARD_EXPIRE_MAP. Without a listener neither is updated, so any earlier
            // timestamp for this app code stays in force.
            this.loadTime = System.currentTimeMillis();
            Map expireMap = BDPrefUtil.getHashMap(this.activity, "REWARD_EXPIRE_MAP");
            expireMap.put(appCode, String.valueOf(this.loadTime));
            BDPrefUtil.setHashMap(this.activity, "REWARD_EXPIRE_MAP", expireMap);
            this.listener.onReceiveRewardAd(this, isReady);
        }
    }

    /**
     * Copies loadTime so that canShow on this instance counts from the original load, not from the
     * replay. receivedCode and receivedMessage stay on the cached ad.
     */
    private void onReplayLoaded(CaulyRewardAd existingAd) {
        Logger.writeLog(Logger.LogLevel.Debug, "Reward - onReceiveRewardAd(" + existingAd.receivedCode + ")" + existingAd.receivedMessage);
        if (this.listener != null) {
            this.extraInfo = existingAd.receivedMessage;
            this.loadTime = existingAd.loadTime;
            this.listener.onReceiveRewardAd(this, existingAd.receivedCode == 0);
        }
    }

    @Override
    public void onFailedToLoad(int errorCode, String message) {
        Logger.writeLog(Logger.LogLevel.Debug, "Reward - onFailedToReceiveRewardAd(" + errorCode + ")" + message);
        ((Activity) this.activity).getApplication().unregisterActivityLifecycleCallbacks(this);
        String appCode = null;
        if (!(this.adInfo == null || this.adInfo.b() == null)) {
            appCode = (String) this.adInfo.b().get("appcode");
        }
        if (appCode != null) {
            // A failed load removes any ad cached for this app code, so the next request builds a
            // new proxy.
            adManager.removeAd(appCode);
        }
        if (this.listener != null) {
            this.listener.onFailedToReceiveRewardAd(this, errorCode, message);
        }
    }

    @Override
    public void onShowLandingScreen() {
    }

    @Override
    public void onCloseLandingScreen() {
    }

    @Override
    public void onClickAd(boolean viewThrough) {
    }

    @Override
    public void OnAdItemReceived(int code, Object msg) {
    }

    @Override
    public void onInterstitialAdClosed() {
        // A shown ad is dropped from the cache when it closes, so show cannot present it twice and
        // the next request loads a new one.
        Logger.writeLog(Logger.LogLevel.Debug, "Reward - onClosedRewardAd");
        String appCode = null;
        if (!(this.adInfo == null || this.adInfo.b() == null)) {
            appCode = (String) this.adInfo.b().get("appcode");
        }
        if (appCode != null) {
            adManager.removeAd(appCode);
        }
        ((Activity) this.activity).getApplication().unregisterActivityLifecycleCallbacks(this);
        if (this.listener != null) {
            this.listener.onClosedRewardAd(this);
        }
    }

    @Override
    public void onUserRewarded(CaulyRewardItem caulyRewardItem) {
        Logger.writeLog(Logger.LogLevel.Debug, "Reward - onUserRewarded");
        // The reward goes to the listener given to show, but only when a load listener is also
        // set.
        if (this.listener != null) {
            this.rewardListener.onUserRewarded(caulyRewardItem);
        }
    }

    @Override
    public void onClickAd() {
        Logger.writeLog(Logger.LogLevel.Debug, "Reward - onClickAd");
        String appCode = null;
        if (!(this.adInfo == null || this.adInfo.b() == null)) {
            appCode = (String) this.adInfo.b().get("appcode");
        }
        if (appCode != null) {
            // A clicked ad is also dropped from the cache so it is not replayed. clicked is set
            // only when a listener exists.
            adManager.removeAd(appCode);
        }
        if (this.listener != null) {
            this.clicked = true;
            this.listener.onClickRewardAd(this);
        }
    }

    @Override
    public void OnCusomMessageReceived(int errorCode, Object object) {
    }
}

/*
 * Adapts the LevelPlay and IronSource SDKs to the AdapterObject interface for banner, interstitial
 * and rewarded video requests. initSDK is a static step that stores the app key, marks
 * initialization as in progress and starts the SDK. The static flags it shares with every instance
 * gate load, which re-posts itself every 500 ms on the main thread until the flags show
 * initialization finished, and fails after ten retries. Past that gate, load creates a banner view
 * or interstitial object, or starts a rewarded load through IronSource's static API, and then
 * sends an impression. isLoaded and show depend on the mAdType code chosen in the constructor.
 */
package com.lorrera.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationAdListener;
import com.lorrera.sdk.api.MWRequestImpression;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LevelPlayAdapter extends AdapterObject {

    /**
     * Counts load attempts for this instance. It reaches 11 after ten delayed retries, at which
     * point load resets it and reports failure; it is also reset once initialization is found
     * finished.
     */
    private final AtomicInteger RetryCount = new AtomicInteger(0);
    private LevelPlayBannerAdView mAdView = null;
    LevelPlayInterstitialAd mInterstitialAd;
    /**
     * These static fields are shared by every adapter instance; initSDK sets the key and the
     * in-progress flag, and load reads both flags before doing anything else.
     */
    private static String appKey = "";
    private static boolean isInitialized = false;
    private static boolean isInInitialize = false;
    private final String mUnitId;
    private final Context mContext;
    private MediationAdListener mediationAdListener;
    private final String mScriptNo;


    /**
     * The appKey parameter shadows the static field and is not stored. REWARD_VIDEO maps to 400
     * and INTERSTITIAL to 300, the two codes isLoaded and show test.
     */
    public LevelPlayAdapter(Context context, String network, String networkKey, String networkUnitID, String AdType, String appKey, boolean isAd1st, boolean isMedAd1st, String scriptNo) {
        super(network, networkKey, networkUnitID, AdType, null, isAd1st, isMedAd1st);
        mUnitId = networkUnitID;
        mContext = context;
        mScriptNo = scriptNo;

        if (AdType.equals("INTERSTITIAL")) {
            mAdType = 300;
        } else if (AdType.equals("BANNER_320x50") || AdType.equals("BANNER_320x100")) {
            mAdType = 200;
        } else if (AdType.equals("BANNER_300x250")) {
            mAdType = 202;
        } else if (AdType.equals("REWARD_VIDEO")) {
            mAdType = 400;
        }
    }
    /**
     * Overwrites the shared key on every call and registers a rewarded listener before
     * LevelPlay.init; the legacy format list covers banner, interstitial and rewarded.
     */
    public static void initSDK(Context context, String appKey) {
        LevelPlayAdapter.appKey = appKey;
        LevelPlayAdapter.isInInitialize = true;
        IronSource.setLevelPlayRewardedVideoManualListener(new LevelPlayRewardedVideoManualListener() {

        });
        List<LevelPlay.AdFormat> adFormats = Arrays.asList(
                LevelPlay.AdFormat.BANNER,
                LevelPlay.AdFormat.INTERSTITIAL,
                LevelPlay.AdFormat.REWARDED
        );

        LevelPlay.init(
                context,
                new LevelPlayInitRequest.Builder(appKey)
                        .withLegacyAdFormats(adFormats)
                        .build(),
                new LevelPlayInitListener() {

                });
    }



    private void loadRewardAd()
    {
        IronSource.loadRewardedVideo();
    }


    /**
     * The listener is registered globally through IronSource, so each rewarded load replaces the
     * one set by initSDK or by any other instance.
     */
    private void setUpRewardVideoListener() {
        LogPrint.d("setUpRewardVideoListener");
        IronSource.setLevelPlayRewardedVideoManualListener(new LevelPlayRewardedVideoManualListener() {

        });


    }

    private void sendImpression(){
        MWRequestImpression.requestWith(
                mContext,
                mScriptNo,
                "UNITYLPL",
                null
        );
    }

    @Override
    public boolean canUseNativeAdView() {
        return false;
    }

    /**
     * The banner view is destroyed before its reference is dropped; any exception is logged and
     * not rethrown.
     */
    @Override
    public void destroy() {
        super.destroy();
        try {
            if (mAdView != null) {
                mAdView.destroy();
                mAdView = null;
            }
            mInterstitialAd = null;
        } catch (Exception e) {
            LogPrint.d("[UnityAdapter] " + e.getLocalizedMessage());
        }
    }

    @Override
    public Object getAdView() {
        return mAdView;
    }

    /**
     * Banner configurations always report false here, and rewarded availability is a global
     * IronSource query not tied to this instance's unit id.
     */
    @Override
    public boolean isLoaded() {
        if (mAdType == 300) {

            return (this.mInterstitialAd != null && this.mInterstitialAd.isAdReady());
        } else if (mAdType == 400) {
            return IronSource.isRewardedVideoAvailable();
        }

        return false;
    }

    @Override
    public void load(final String dmaAdtype) {
        super.load(dmaAdtype);

        // Worked example: if initialization never finishes, the first call sets the count to 1 and
        // each 500 ms retry adds one, so the 11th call, about 5 seconds later, fails with the
        // initialization message.
        if (this.RetryCount.incrementAndGet() > 10) {
            this.RetryCount.set(0);
            if (this.mediationAdListener != null) {
                this.mediationAdListener.onAdFailedToLoad("LevelPlay SDK 초기화 실패");
            }
            return;
        }
        // Neither started nor finished: retry later, which gives initSDK a chance to be called in
        // the meantime.
        if(!isInInitialize && !isInitialized)
        {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    load(dmaAdtype);
                }
            }, 500L);
            return;
        }
        if (!isInInitialize) {
            this.RetryCount.set(0);
            if (!isInitialized) {

                if (this.mediationAdListener != null) {
                    this.mediationAdListener.onAdFailedToLoad("LevelPlay SDK 초기화 실패");
                }
                return;
            }
        } else {
            // Initialization is still in progress, so retry later; each retry calls load again,
            // including super.load.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    load(dmaAdtype);
                }
            }, 500L);
            return;
        }

        // NATIVE_AD is refused only after the initialization gate, so it may wait through the
        // retries before failing.
        if (TextUtils.equals(dmaAdtype, "NATIVE_AD")) {
            if (this.mediationAdListener != null) {
                this.mediationAdListener.onAdFailedToLoad("해당 DSP에서는 지원하지 않는 기능 입니다.");
            }
            return;
        } else if (TextUtils.equals(dmaAdtype, "INTERSTITIAL") || TextUtils.equals(dmaAdtype, "INTERSTITIAL_POPUP")) {

            // Each interstitial load creates a new object for the unit id and drops the previous
            // one.
            mInterstitialAd = new LevelPlayInterstitialAd(mUnitId);

            mInterstitialAd.setListener(new LevelPlayInterstitialAdListener() {

            });
            mInterstitialAd.loadAd();
        } else if (TextUtils.equals(dmaAdtype, "REWARD_VIDEO")) {
            this.setUpRewardVideoListener();
            this.loadRewardAd();
        } else if (TextUtils.equals(dmaAdtype, "ENDING")) {
            if (this.mediationAdListener != null) {
                this.mediationAdListener.onAdFailedToLoad("해당 DSP에서는 지원하지 않는 기능 입니다.");
            }
            return;
        } else {

            // The previous banner is destroyed before being replaced, so each adapter holds at
            // most one live banner view.
            if (mAdView != null) {
                mAdView.destroy();
            }
            mAdView = new LevelPlayBannerAdView(mContext, mUnitId);
            // "BANNER_300x250" maps to MEDIUM_RECTANGLE, "BANNER_320x100" to LARGE, and any other
            // string to BANNER.
            if (TextUtils.equals(dmaAdtype, "BANNER_300x250"))
            {
                mAdView.setAdSize(LevelPlayAdSize.MEDIUM_RECTANGLE);
            }
            else if (TextUtils.equals(dmaAdtype, "BANNER_320x100"))
            {
                mAdView.setAdSize(LevelPlayAdSize.LARGE);
            }
            else
            {
                mAdView.setAdSize(LevelPlayAdSize.BANNER);
            }

            mAdView.setBannerListener(new LevelPlayBannerAdViewListener() {

            });
            mAdView.loadAd();
        }

        // Sent after every branch but the NATIVE_AD and ENDING types reported as unsupported.
        sendImpression();
    }

    @Override
    public void loadNativeAd() {


    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume only affect banner auto-refresh and do nothing when no banner exists.
        if (mAdView != null) {
            mAdView.pauseAutoRefresh();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        if (mAdView != null) {
            mAdView.resumeAutoRefresh();
        }
    }

    @Override
    public void setAdListner(MediationAdListener listener) {
        mediationAdListener = listener;
    }

    /**
     * Interstitials are shown only when ready, and mContext is cast to Activity, so a non-Activity
     * context throws ClassCastException. The rewarded case returns true without checking
     * availability.
     */
    @Override
    public boolean show() {
        if (mAdType == 300 && this.mInterstitialAd != null && this.mInterstitialAd.isAdReady()) {
            mInterstitialAd.showAd((Activity) mContext);

            return true;
        }

        if (mAdType == 400) {
            IronSource.showRewardedVideo();
            return true;
        }

        return false;
    }

}

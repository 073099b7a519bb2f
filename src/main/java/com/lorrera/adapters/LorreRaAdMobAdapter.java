/*
 * Adapts Google Mobile Ads banners and interstitials to the AdapterObject contract and reports
 * results through a MediationAdListener. The constructor starts SDK initialization asynchronously.
 * A load requested before initialization finishes is remembered and replayed from the init
 * callback with the latest ad type. load() picks a path from the ad type string: interstitials
 * load into mInterstitial and show() displays each one once, while banners build a fresh AdView
 * that getAdView() returns. Pause, resume and destroy are forwarded to the current AdView.
 */
package com.lorrera.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationAdListener;
import com.lorrera.manager.nativeadview.NativeAdViewItem;
import com.lorrera.sdk.api.MWRequestImpression;

/**
 * Holds at most one banner view and one pending interstitial at a time. A new banner load destroys
 * the previous view, and showing an interstitial drops it.
 */
public class LorreRaAdMobAdapter extends AdapterObject {

    private String mUnitId;
    AdView mAdView;
    InterstitialAd mInterstitial = null;
    private Context mContext;
    private MediationAdListener mediationAdListener;
    private String mScriptNo;
    public NativeAdViewItem mAdViewItem;
    /**
     * isInitialized, needLoadAd and loadAdType together defer loads. load() always records its
     * type, and while the SDK is not ready it only sets needLoadAd, so the init callback can call
     * load() again with the last recorded type.
     */
    private boolean isInitialized = false;
    private boolean needLoadAd = false;
    private String loadAdType = "";

    /**
     * Shared by every loaded interstitial. It only logs, so dismissal, failure to show and clicks
     * are never forwarded to mediationAdListener.
     */
    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdShowedFullScreenContent() {
            LogPrint.gi("[LorreRaAdmobAdapter] onAdShowedFullScreenContent");
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            LogPrint.gi("[LorreRaAdmobAdapter] onAdFailedToShowFullScreenContent");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            LogPrint.gi("[LorreRaAdmobAdapter] onAdDismissedFullScreenContent");
        }

        @Override
        public void onAdImpression() {
            LogPrint.gi("[LorreRaAdmobAdapter] onAdImpression");
        }

        @Override
        public void onAdClicked() {
            LogPrint.gi("[LorreRaAdmobAdapter] onAdClicked");
        }
    };

    public LorreRaAdMobAdapter(Context context,
                               String lorreRaExid,
                               String lorreRaUnit,
                               String unitId,
                               String adType,
                               String osType,
                               boolean isTestMode,
                               boolean isAppTest,
                               String scriptNo
    ) {
        super(lorreRaExid, lorreRaUnit, unitId, adType, null, isTestMode, isAppTest);

        this.mUnitId = unitId;
        this.mContext = context;
        this.mScriptNo = scriptNo;
        // adType must be non-null because equals is called on it. A type outside these four, such
        // as INTERSTITIAL_POPUP or NATIVE_AD, leaves mAdType unchanged here.
        if (adType.equals("INTERSTITIAL")) {
            this.mAdType = 300;
        } else if (adType.equals("BANNER_320x50") || adType.equals("BANNER_320x100")) {
            this.mAdType = 200;
        } else if (adType.equals("BANNER_300x250")) {
            this.mAdType = 202;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            // When the SDK reports ready, a load that arrived earlier is replayed; load() now sees
            // isInitialized as true and proceeds.
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                isInitialized = true;
                LogPrint.gi("AdMob SDK Init Completed");
                if (needLoadAd) {
                    load(loadAdType);
                }
            }
        });
    }

    //Impression 정보 보내기
    private void sendImpression() {
        // Reports an impression request for mScriptNo under the fixed network name ADMOB, with no
        // extra payload.
        MWRequestImpression.requestWith(mContext, mScriptNo, "ADMOB", null);
    }

    @Override
    public boolean canUseNativeAdView() {
        // Native rendering is not offered, so callers must use getAdView() for banners or show()
        // for interstitials.
        return false;
    }

    @Override
    public void destroy() {
        // Base cleanup runs first. The try block keeps a failure in AdView.destroy from escaping
        // destroy() and logs it instead.
        super.destroy();
        try {
            if (mAdView != null) {
                mAdView.destroy();
            }
            // Both references are cleared even when the view was already null, so isLoaded() and
            // show() report nothing afterwards.
            mAdView = null;
            mInterstitial = null;
        } catch (Exception e) {
            LogPrint.d("[LorreRaAdmobAdapter] " + e.getLocalizedMessage());
        }
    }

    @Override
    public Object getAdView() {
        // Null until a banner load and again after destroy(); an interstitial load never touches
        // it.
        return this.mAdView;
    }

    /**
     * Reflects only the interstitial, so banners always return false. It turns false after show(),
     * a failed load or destroy, which each clear mInterstitial.
     */
    @Override
    public boolean isLoaded() {
        if(mInterstitial != null) {
            return true;
        }
        return false;
    }

    @Override
    public void load(String adType) {
        super.load(adType);

        // Recorded before the init check so that the deferred replay uses the most recent request.
        // For example, load(BANNER_320x50) followed by load(INTERSTITIAL) before init completes
        // replays only INTERSTITIAL.
        loadAdType = adType;

        if (!isInitialized) {
            needLoadAd = true;
            return;
        }

        // TextUtils.equals tolerates a null adType, which matches none of these checks and falls
        // through to the banner branch.
        if (TextUtils.equals(adType, "NATIVE_AD")) {
            loadNativeAd();
        } else if (TextUtils.equals(adType, "INTERSTITIAL") ||
                TextUtils.equals(adType, "INTERSTITIAL_POPUP")) {
            // Showing an interstitial later needs an Activity, so a plain Context is rejected here
            // at load time.
            if (!(mContext instanceof Activity)) {
                if(mediationAdListener != null) {
                    mediationAdListener.onAdFailedToLoad("Need Activity Context");
                }
                return;
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            // The result arrives asynchronously. Until it does, mInterstitial keeps any ad loaded
            // earlier, and isLoaded() reflects that ad.
            InterstitialAd.load(mContext, this.mUnitId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitial reference will be null until
                            // an ad is loaded.
                            mInterstitial = interstitialAd;
                            // The shared callback is attached before the listener is notified, so
                            // a show() called from inside onAdLoaded is already wired.
                            mInterstitial.setFullScreenContentCallback(fullScreenCallback);
                            if(mediationAdListener != null) {
                                mediationAdListener.onAdLoaded();
                            }
                        }

                        // A failed load drops any interstitial held from earlier, so isLoaded()
                        // turns false, and the listener gets the message from AdMob.
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            mInterstitial = null;
                            if(mediationAdListener != null) {
                                mediationAdListener.onAdFailedToLoad(loadAdError.getMessage());
                            }

                        }
                    });
        } else if (TextUtils.equals(adType, "ENDING")) {
            // ENDING is not handled by this network, so the listener receives a fixed failure
            // message.
            if(mediationAdListener != null) {
                mediationAdListener.onAdFailedToLoad("해당 DSP에서는 지원하지 않는 기능 입니다.");
            }
            return;
        } else {
            // Each banner load replaces the view: the old AdView is destroyed, so a caller that
            // got it from getAdView() must fetch the new one.
            if (mAdView != null) {
                mAdView.destroy();
            }
            mAdView = new AdView(mContext);
            mAdView.setAdUnitId(this.mUnitId);

            // Size by type: BANNER_320x100 gives LARGE_BANNER and BANNER_300x250 gives
            // MEDIUM_RECTANGLE. BANNER_320x50, or any other unmatched type including null, gets
            // the standard BANNER.
            if (TextUtils.equals(adType, "BANNER_320x100"))
                mAdView.setAdSize(AdSize.LARGE_BANNER);
            else if (TextUtils.equals(adType, "BANNER_300x250"))
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            else
                mAdView.setAdSize(AdSize.BANNER);

            // Only load success and load failure reach mediationAdListener; impression, open,
            // close and click events are only logged.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    LogPrint.gi("[LorreRaAdmobAdapter] banner onAdLoaded");
                    if ( mediationAdListener != null) {
                        mediationAdListener.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    LogPrint.gi("[LorreRaAdmobAdapter] banner onAdFailedToLoad : " + adError.getMessage());
                    if ( mediationAdListener != null) {
                        mediationAdListener.onAdFailedToLoad(adError.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                    LogPrint.gi("[LorreRaAdmobAdapter] onAdImpression");
                }

                @Override
                public void onAdOpened() {
                    LogPrint.gi("[LorreRaAdmobAdapter] onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    LogPrint.gi("[LorreRaAdmobAdapter] onAdClosed");
                }

                @Override
                public void onAdClicked() {
                    LogPrint.gi("[LorreRaAdmobAdapter] onAdClicked");
                }

            });
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loads asynchronously, and the result comes back through the AdListener set above.
            mAdView.loadAd(adRequest);
        }
        // Sent on every load that passes the init and Activity checks and is not ENDING, before
        // the ad has loaded.
        sendImpression();
    }

    @Override
    public void loadNativeAd() {

    }

    @Override
    public void onPause() {
        // Unlike onResume, this guards the AdView call with a try block and logs any exception.
        super.onPause();
        try {
            if (mAdView != null) {
                mAdView.pause();
            }
        } catch (Exception e) {
            LogPrint.d("[LorreRaAdmobAdapter] " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void setAdListner(MediationAdListener listener) {
        mediationAdListener = listener;
    }

    @Override
    public boolean show() {
        // Needs both a loaded interstitial and an Activity context. The reference is cleared after
        // showing, so each ad shows once and show() returns false until load() succeeds again.
        if(mInterstitial != null && mContext instanceof Activity) {
            mInterstitial.show((Activity) mContext);
            mInterstitial = null;
            return true;
        }
        return false;
    }
}

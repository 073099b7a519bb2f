/*
 * Wraps the Bidmad ad library as a mediation adapter that loads banner, interstitial, native or
 * reward ads chosen by a type key and relays the library's callbacks to one MediationAdListener.
 * The constructor starts library initialization, and a load requested before it finishes is stored
 * and replayed from the initialization callback. load dispatches on the key, creates the matching
 * Bidmad object, starts its load and reports an impression for the request. show displays
 * whichever of the interstitial or reward ad has loaded. Callbacks that arrive before setAdListner
 * are dropped by the null checks.
 */
package com.lorrera.adapters;

import ad.helper.openbidding.BidmadCommon;
import ad.helper.openbidding.ObNetworkConstants.AdVendor;
import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.initialize.BidmadInitializeListener;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.nativead.BidmadNativeAd;
import ad.helper.openbidding.reward.BidmadRewardAd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.adop.sdk.AdError;
import com.adop.sdk.adview.AdViewListener;
import com.adop.sdk.interstitial.InterstitialListener;
import com.adop.sdk.nativead.NativeListener;
import com.adop.sdk.reward.RewardListener;
import com.lorrera.manager.MediationAdListener;
import com.lorrera.manager.nativeadview.NativeAdViewItem;
import com.lorrera.sdk.api.MWRequestImpression;

import java.util.List;

public class AdopBidmadAdapter extends AdapterObject {

    /**
     * Only one object of each kind is held; each load of a kind replaces the previous reference.
     */
    BidmadBannerAd mAdView;//배너
    BidmadInterstitialAd mInterstitial; //전면
    BidmadNativeAd nativeAd;//네이티브
    BidmadRewardAd mRewardAd;//보상형

    private String mUnitId;
    private android.content.Context mContext;
    private String mScriptNo;
    public NativeAdViewItem mAdViewItem;
    private MediationAdListener mediationAdListener;
    /**
     * isInitialized, needLoadAd and loadAdType together hold back a load until BidmadCommon
     * finishes initializing.
     */
    private boolean isInitialized = false;
    private boolean needLoadAd = false;
    private String loadAdType = "";

    public AdopBidmadAdapter(Context mContext, String name, String useApp, String extKey, String type, String constKey, boolean isTest, boolean btypeBanner, String scriptNo) {
        super(name, useApp, extKey, type, null, isTest, btypeBanner);
        mUnitId = extKey;
        this.mContext = mContext;
        this.mScriptNo = scriptNo;
        // Type strings map to numeric codes: 300 for interstitial, 200 for both small banner
        // sizes, 202 for 300x250 and 400 for reward video; any other type leaves mAdType as the
        // superclass set it.
        if (type.equals("INTERSTITIAL")) {
            mAdType = 300;
        } else if (type.equals("BANNER_320x50") || type.equals("BANNER_320x100")) {
            mAdType = 200;
        } else if (type.equals("BANNER_300x250")) {
            mAdType = 202;
        } else if (type.equals("REWARD_VIDEO")) {
            mAdType = 400;
        }
        // BidmadCommon Init
        BidmadCommon.initializeSdk(this.mContext, new BidmadInitializeListener() {
            @Override
            public void onInitializationFinish() {
                // Only the last requested key is replayed, because load overwrites loadAdType on
                // every call.
                isInitialized = true;
                // 초기화 전에 요청된 광고가 있으면 로드
                if (needLoadAd) {
                    load(loadAdType);
                }
            }
        });
    }

    /**
     * Destroys the Bidmad objects that exist and drops the references.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mAdView != null) mAdView.destroy();
        if (mInterstitial != null) mInterstitial.destroy();
        if (nativeAd != null) nativeAd.destroy();
        if (mRewardAd != null) mRewardAd.destroy();
        mAdView = null;
        mInterstitial = null;
        nativeAd = null;
        mRewardAd = null;
    }

    @Override
    public boolean canUseNativeAdView() {
        return true;
    }

    /**
     * mAdView is created only by the banner branch of load, so this needs an earlier banner load.
     */
    @Override
    public Object getAdView() {
        //실제 광고에 해당하는 View를 리턴
        return mAdView.getView();
    }

    /**
     * Banner and native ads are not counted; only an interstitial or reward object that reports
     * loaded makes this true.
     */
    @Override
    public boolean isLoaded() {
        if ((this.mInterstitial != null && this.mInterstitial.isLoaded()) || (mRewardAd != null && mRewardAd.isLoaded())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void load(String constKey) {
        // super.load runs on every call, so a deferred request reaches it twice: once now and once
        // on replay.
        super.load(constKey);
        this.loadAdType = constKey;

        // While initialization is pending the request is parked and no impression is sent; the
        // init callback calls load again with the stored key.
        if (isInitialized == false) {
            needLoadAd = true;
            return;
        }
        if (TextUtils.equals(constKey, "NATIVE_AD")) {
            loadNativeAd();
        } else if (TextUtils.equals(constKey, "INTERSTITIAL") || TextUtils.equals(constKey, "INTERSTITIAL_POPUP")) {
            // Interstitials need an Activity; with any other Context the listener gets a failure
            // and the method returns before sendImpression.
            if (!(mContext instanceof Activity)) {
                //전면광고시 Activity Context가 아닌경우
                if (this.mediationAdListener != null) {
                    this.mediationAdListener.onAdFailedToLoad("Need Activity Context");
                }
                return;
            }
            mInterstitial = new BidmadInterstitialAd((Activity) mContext, mUnitId);
            mInterstitial.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialLoaded() {
                    if (null != mediationAdListener)
                        mediationAdListener.onAdLoaded();
                }

                @Override
                public void onInterstitialLoadedV1(AdVendor venderType) {
                }

                @Override
                public void onInterstitialFailedToLoad(AdError error) {
                    if (null != mediationAdListener)
                        mediationAdListener.onAdFailedToLoad(error.getErrorMessage());
                }

                @Override
                public void onInterstitialOpened() {
                    if (null != mediationAdListener)
                        mediationAdListener.onAdOpened();
                }

                @Override
                public void onInterstitialOpenedV1(AdVendor venderType) {
                }

                // Show failures are reported through onAdFailedToLoad.
                @Override
                public void onInterstitialFailedToShow(AdError error) {
                    if (null != mediationAdListener)
                        mediationAdListener.onAdFailedToLoad(error.getErrorMessage());
                }

                @Override
                public void onInterstitialClosed() {
                    // The closed interstitial is destroyed before the listener is told; a new one
                    // is created only by the next load.
                    if (mInterstitial != null) {
                        mInterstitial.destroy();
                    }
                    if (null != mediationAdListener)
                        mediationAdListener.onAdClosed();
                }

                @Override
                public void onInterstitialClosedV1(AdVendor venderType) {
                }

                @Override
                public void onInterstitialClicked() {
                    if (null != mediationAdListener)
                        mediationAdListener.onAdClicked();
                }

                // Unlike the other V1 callbacks, the V1 click also forwards onAdClicked.
                @Override
                public void onInterstitialClickedV1(AdVendor venderType) {
                    if (null != mediationAdListener)
                        mediationAdListener.onAdClicked();
                }
            });
            mInterstitial.load();
        } else if (TextUtils.equals(constKey, "ENDING")) {
            if (this.mediationAdListener != null) {
                this.mediationAdListener.onAdFailedToLoad("해당 DSP에서는 지원하지 않는 기능 입니다.");
            }
            return;
        } else if (TextUtils.equals(constKey, "REWARD_VIDEO")) {
            // loadRewardAd has the same Activity check. Its return leaves only that method, so
            // load repeats the check to skip the impression.
            loadRewardAd();
            if (!(mContext instanceof Activity)) {
                return;
            }
        } else {
            // Any earlier banner is destroyed before a new one replaces it, so only one banner
            // object is live.
            if (mAdView != null) {
                mAdView.destroy();
            }
            mAdView = new BidmadBannerAd(mContext, mUnitId);
            mAdView.setAdViewListener(new AdViewListener() {
                @Override
                public void onAdViewLoaded(View adView) {
                    // 광고가 정상적으로 로드되었을 때 호출됩니다. adView는 광고가 들어가는 view 입니다.
                    if (null != mediationAdListener)
                        mediationAdListener.onAdLoaded();
                }

                @Override
                public void onAdViewLoadedV1(View adView, AdVendor venderType) {
                }

                @Override
                public void onAdViewFailedToLoad(AdError error) {
                    // 광고가 에러가 발생 했을 때 호출됩니다.
                    if (null != mediationAdListener)
                        mediationAdListener.onAdFailedToLoad(error.getErrorMessage());
                }

                @Override
                public void onAdViewOpened() {
                    if (null != mediationAdListener)
                        mediationAdListener.onAdOpened();
                }

                @Override
                public void onAdViewOpenedV1(AdVendor venderType) {
                }

                @Override
                public void onAdViewClosed() {
                    // 광고가 나갔을 때 호출 됩니다.
                    if (mAdView != null) {
                        mAdView.destroy();
                    }
                    if (null != mediationAdListener)
                        mediationAdListener.onAdClosed();
                }

                @Override
                public void onAdViewClosedV1(AdVendor venderType) {
                }

                @Override
                public void onAdViewClicked() {
                    // 광고가 클릭 했을 때 호출 됩니다.
                    if (null != mediationAdListener)
                        mediationAdListener.onAdClicked();
                }

                @Override
                public void onAdViewClickedV1(AdVendor venderType) {
                }
            });
            // once Load
            mAdView.onceload();
        }

        // Reached for native requests, interstitial and reward requests with an Activity, and
        // banner requests; the impression is reported when loading starts, not when a callback
        // confirms a loaded ad.
        sendImpression();
    }

    @Override
    public void loadNativeAd() {
        // Each call creates a fresh native ad; mAdViewItem must already hold the layout and view
        // IDs read just below, or this throws.
        nativeAd = new BidmadNativeAd(mContext, mUnitId);

        nativeAd.setViewForInteraction(
                mAdViewItem.mViewLayoutID,
                mAdViewItem.mADImageViewID,
                mAdViewItem.mADLogoImageViewID,
                mAdViewItem.mDescViewID,
                mAdViewItem.mTitleViewID,
                mAdViewItem.mGotoSiteViewID);

        nativeAd.setNativeListener(new NativeListener() {
            @Override
            public void onNativeAdLoaded(List<? extends View> list) {
                // The loaded view list is ignored; only the load event is forwarded.
                if (null != mediationAdListener)
                    mediationAdListener.onAdLoaded();
            }

            @Override
            public void onNativeAdLoadedV1(AdVendor type, List<? extends View> list) {
            }

            @Override
            public void onNativeAdFailedToLoad(AdError error) {
                if (null != mediationAdListener)
                    mediationAdListener.onAdFailedToLoad(error.getErrorMessage());
            }

            @Override
            public void onNativeAdOpened() {
                if (null != mediationAdListener)
                    mediationAdListener.onAdOpened();
            }

            @Override
            public void onNativeAdOpenedV1(AdVendor venderType) {
            }

            @Override
            public void onNativeAdError(AdError error) {
                // Both native load failures and later native errors map to onAdFailedToLoad.
                if (null != mediationAdListener)
                    mediationAdListener.onAdFailedToLoad(error.getErrorMessage());
            }

            @Override
            public void onNativeAdClosed() {
                // Destroys the closed native ad before the listener is told.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                if (null != mediationAdListener)
                    mediationAdListener.onAdClosed();
            }

            @Override
            public void onNativeAdClick() {
                if (null != mediationAdListener)
                    mediationAdListener.onAdClicked();
            }
        });
        nativeAd.load();
    }

    @Override
    public void setAdListner(MediationAdListener adListener) {
        this.mediationAdListener = adListener;
    }

    /**
     * Tries the interstitial first, then the reward ad; returns false when neither has loaded,
     * including for banner and native ads, which this never shows.
     */
    @Override
    public boolean show() {
        // 광고 리스너를 반드시 등록하고 load가 정상적으로 호출된 후 show를 실행해야 합니다.
        if (this.mInterstitial != null && this.mInterstitial.isLoaded()) {
            this.mInterstitial.show();
            return true;
        } else if (mRewardAd != null && mRewardAd.isLoaded()) {
            this.mRewardAd.show();
            return true;
        } else {
            return false;
        }
    }

    private void loadRewardAd() {
        // Without an Activity the listener gets the failure and no reward object is created.
        if (!(mContext instanceof Activity)) {
            //Activity Context가 아닌경우
            if (this.mediationAdListener != null) {
                this.mediationAdListener.onAdFailedToLoad("Need Activity Context");
            }
            return;
        }
        mRewardAd = new BidmadRewardAd((Activity) mContext, mUnitId);
        mRewardAd.setRewardListener(new RewardListener() {
            @Override
            public void onRewardLoaded() {
                if (null != mediationAdListener)
                    mediationAdListener.onAdLoaded();
            }

            @Override
            public void onRewardLoadedV1(AdVendor venderType) {
            }

            @Override
            public void onRewardFailedToLoad(AdError error) {
                if (null != mediationAdListener)
                    mediationAdListener.onAdFailedToLoad(error.getErrorMessage());
            }

            @Override
            public void onRewardOpened() {
                if (null != mediationAdListener)
                    mediationAdListener.onAdOpened();
            }

            @Override
            public void onRewardOpenedV1(AdVendor venderType) {
            }

            @Override
            public void onRewardFailedToShow(AdError error) {
                if (null != mediationAdListener)
                    mediationAdListener.onAdFailedToLoad(error.getErrorMessage());
            }

            @Override
            public void onRewardClosed() {
                // Destroys the closed reward ad before the listener is told, as the interstitial
                // path does.
                if (mRewardAd != null) {
                    mRewardAd.destroy();
                }

                if (null != mediationAdListener)
                    mediationAdListener.onAdClosed();
            }

            @Override
            public void onRewardClosedV1(AdVendor venderType) {
            }

            @Override
            public void onRewardClicked() {
            }

            @Override
            public void onRewardClickedV1(AdVendor venderType) {
            }

            @Override
            public void onUserEarnedReward(String type, int amount) {
            }
        });
        mRewardAd.load();
    }

    /**
     * Reports one impression under the vendor label ADOP_BIDMAD with the script number given at
     * construction.
     */
    private void sendImpression() {
        //Impression
        MWRequestImpression.requestWith(mContext, mScriptNo, "ADOP_BIDMAD", null);
    }
}

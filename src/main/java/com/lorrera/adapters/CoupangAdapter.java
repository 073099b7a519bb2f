/*
 * Wraps an ads SDK view-model to serve native, interstitial, banner and reward requests through
 * the AdapterObject interface. The constructor maps the configured type string to an mAdType code
 * and flags reward configurations. load then picks a branch from the requested type string, builds
 * an AdsViewModel from an AdsRequest, observes its result on the context's lifecycle, attaches it
 * to a view or interstitial object, and calls loadAdData. Outcomes reach the caller only through
 * the MediationAdListener given to setAdListner, and results that arrive while it is null are
 * dropped. adsViewModel, mAdView and adsInterstitial are replaced by loads and cleared in destroy.
 */
package com.lorrera.adapters;

import adconfig.RefreshPolicy;
import adconfig.AdClickEvent;

import adinterstitial.InterstitialAd2;
import adinterstitial.InterstitialAdListener;

import adcommon.AdError2;
import adcommon.AdFormatSet;
import adconfig.AdSize2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.coupang.ads.custom.AdsNativeView;
import com.coupang.ads.custom.AdsPlacementLayout;
import com.coupang.ads.custom.AdsProductLayout;
import com.coupang.ads.view.banner.AdsBannerView;
import com.coupang.ads.viewmodels.AdsRequest;
import com.coupang.ads.viewmodels.AdsViewModel;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationAdListener;
import com.lorrera.sdk.R;
import com.lorrera.sdk.api.MWRequestImpression;

public class CoupangAdapter extends AdapterObject {

    /**
     * Banner view created by the banner branch of load and returned by getAdView; it stays null
     * after native and interstitial loads.
     */
    private AdsBannerView mAdView=null;


    private final String mUnitId;
    /**
     * Interstitial object built by the interstitial branch of load; show and isLoaded test it for
     * null, so it is null until such a load runs.
     */
    private InterstitialAd2 adsInterstitial=null;


    /**
     * Set in the constructor when the configured type is REWARD_VIDEO; it makes isLoaded report
     * isRewardAdLoaded instead of the interstitial's readiness.
     */
    private boolean isRewardAd=false;
    /**
     * Cleared at the start of each native load and set only by a successful result while
     * isRewardAd is true.
     */
    private boolean isRewardAdLoaded=false;

    /**
     * Every load, display, click and close event goes here, and each callback checks it for null
     * first.
     */
    private MediationAdListener mediationAdListener;

    /**
     * Every load casts this to LifecycleOwner to observe results and bind views, so the context
     * must implement it; show additionally requires an Activity.
     */
    private final Context mContext;

    private final String mScriptNo;
    /**
     * View-model of the most recent request; each call to load or loadNativeAd replaces it with a
     * new instance.
     */
    private AdsViewModel adsViewModel;

    /**
     * The appKey argument is neither stored nor passed on. AdType is compared with equals, so a
     * null value throws NullPointerException, and unmatched strings leave mAdType as the
     * superclass set it. For example "BANNER_320x100" maps to 200 just like "BANNER_320x50"; the
     * actual banner size is chosen later from the string passed to load.
     */
    public CoupangAdapter(
            Context context,
            String network,
            String networkKey,
            String networkUnitID,
            String AdType,
            String appKey,
            boolean isAd1st,
            boolean isMedAd1st,
            String scriptNo
    ) {
        super(network, networkKey, networkUnitID, AdType, null, isAd1st, isMedAd1st);

        mUnitId=networkUnitID;
        mContext=context;
        mScriptNo=scriptNo;


        if (AdType.equals("INTERSTITIAL"))
        {
            mAdType= 300;
        }
        else if (AdType.equals("BANNER_320x50") || AdType.equals("BANNER_320x100"))
        {
            mAdType= 200;
        }
        else if (AdType.equals("BANNER_300x250"))
        {
            mAdType= 202;
        }

        // REWARD_VIDEO is outside the mAdType chain; it only sets the reward flags, and load sends
        // it down the native path.
        if(AdType.equals("REWARD_VIDEO"))
        {
            isRewardAd=true;
            isRewardAdLoaded=false;
        }


    }







    /**
     * Inflates the layout from mAdViewItem.mViewLayoutID, wraps it in an AdsNativeView unless the
     * root already is one, puts the result in the container view, and registers the found child
     * views with the SDK's layout builders. Ids missing from the layout are skipped, and views
     * found with the wrong widget class are hidden instead of registered.
     */
    private AdsNativeView makeNativeAdView()
    {
        AdsNativeView customView = null;

        // Inflated without a parent, so the root's layout params are not applied here; the
        // wrapping branch below sets them explicitly.
        View inflatedView = View.inflate(mContext, mAdViewItem.mViewLayoutID, null);
        // 이미지로 되어있는 광고 표시 라벨 가림
        View imgMark = inflatedView.findViewById(R.id.img_mark);
        if(imgMark != null)
        {
            imgMark.setVisibility(View.GONE);
        }
        // Any of these lookups returns null when the layout lacks that id, and each result is
        // checked before use.
        View infoIconImageView = inflatedView.findViewById(mAdViewItem.mInfoLogoImageViewID);
        View adIconImageView = inflatedView.findViewById(mAdViewItem.mADLogoImageViewID);
        View titleTextView = inflatedView.findViewById(mAdViewItem.mTitleViewID);
        View descTextView = inflatedView.findViewById(mAdViewItem.mDescViewID);
        View mainImageView = inflatedView.findViewById(mAdViewItem.mADImageViewID);
        View actionTextView = inflatedView.findViewById(mAdViewItem.mGotoSiteViewID);


        if( inflatedView instanceof AdsNativeView)
        {
            customView = (AdsNativeView) inflatedView;
        }
        else
        {
            // The wrapper fills its parent and holds the inflated view as a full-size child, so
            // the ad keeps the container's size.
            customView = new AdsNativeView(mContext);
            customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            inflatedView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            customView.addView(inflatedView);
        }


        if(mAdViewItem.mContainerView !=null)
        {
            // Clearing the container first means a repeated load replaces the previous ad view
            // instead of stacking another one beside it.
            if(mAdViewItem.mContainerView.getChildCount() > 0)
            {
                mAdViewItem.mContainerView.removeAllViews();
            }
            mAdViewItem.mContainerView.addView(customView);
        }

        AdsPlacementLayout.Builder adsPlacementLayoutBuilder = new AdsPlacementLayout.Builder();
        AdsProductLayout.Builder adsProductLayoutBuilder = new AdsProductLayout.Builder();

        if(titleTextView != null)
        {
            if (titleTextView instanceof TextView)
            {
                titleTextView.setVisibility(View.VISIBLE);
                adsProductLayoutBuilder.setTitleView( (TextView) titleTextView);
            }
            else
            {
                titleTextView.setVisibility(View.GONE);
            }

        }

        if(mainImageView != null)
        {
            if(mainImageView instanceof ImageView)
            {
                mainImageView.setVisibility(View.VISIBLE);
                adsProductLayoutBuilder.setMainImageView ( (ImageView) mainImageView);
            }
            else
            {
                mainImageView.setVisibility(View.GONE);
            }
        }


        if(descTextView != null)
        {
            if (descTextView instanceof TextView)
            {
                descTextView.setVisibility(View.VISIBLE);
                // The description slot is registered with the SDK as the price view.
                adsProductLayoutBuilder.setPriceView( (TextView) descTextView);
            }
            else
            {
                descTextView.setVisibility(View.GONE);
            }

        }

        if(actionTextView != null)
        {
            // Registered as any View without changing its visibility, unlike the other slots,
            // which must be a TextView or ImageView.
            adsProductLayoutBuilder.setCallToActionView(actionTextView);
        }

        if(adIconImageView != null)
        {
            if(adIconImageView instanceof ImageView)
            {
                adIconImageView.setVisibility(View.VISIBLE);
                adsPlacementLayoutBuilder.setLogoView( (ImageView) adIconImageView);
            }
            else
            {
                adIconImageView.setVisibility(View.GONE);
            }
        }

        if(infoIconImageView != null)
        {
            if(infoIconImageView instanceof ImageView)
            {
                infoIconImageView.setVisibility(View.VISIBLE);
                adsPlacementLayoutBuilder.setAdsInfoView( (ImageView) infoIconImageView);
            }
            else
            {
                infoIconImageView.setVisibility(View.GONE);
            }
        }

        // The product views are nested inside the placement layout, which is then attached to the
        // wrapper view.
        adsPlacementLayoutBuilder.setProductLayout(adsProductLayoutBuilder.build());
        AdsPlacementLayout layout = adsPlacementLayoutBuilder.build();


        customView.setAdsPlacementLayout(layout);

        return customView;
    }

    /**
     * Builds the native view first so it can be bound to the new view-model before loadAdData
     * starts the request. A successful result calls onAdLoaded and, for reward configurations,
     * marks isRewardAdLoaded; a null or failed result is logged and reported with a fixed failure
     * message.
     */
    @Override
    public void loadNativeAd()
    {
        AdsNativeView nativeAdView = makeNativeAdView();
        // Reset before the request, so isLoaded reports false for a reward configuration until
        // this new result succeeds.
        isRewardAdLoaded = false;

        adsViewModel = new AdsViewModel(
                new AdsRequest(  mUnitId,
                        AdSize2.NATIVE,
                        RefreshPolicy.AUTO,
                        "mobwithsdk_native_adview",
                        "mobwithsdk_native_adview",
                        AdFormatSet.nativeOptions.create()));

        adsViewModel.observeJava(
                (LifecycleOwner)mContext,

                result ->
                {
                    if(result != null && result.isSuccess())
                    {
                        if(isRewardAd)
                        {
                            isRewardAdLoaded = true;
                        }
                        if(mediationAdListener != null)
                        {
                            mediationAdListener.onAdLoaded();
                        }
                    }
                    else
                    {
                        String resultString = "";
                        if(result != null )
                        {
                            resultString = result.toString();
                        }
                        else
                        {
                            resultString = "result is null";
                        }

                        LogPrint.d("[CoupangAdapter] " + resultString);

                        if(mediationAdListener != null)
                        {
                            mediationAdListener.onAdFailedToLoad("광고를 불러오는데 실패하였습니다.");
                        }
                    }
                });
        nativeAdView.bindViewModel(
                (LifecycleOwner)mContext,
                adsViewModel
        );

        // Called last so the observer and view binding are already in place when the result
        // arrives.
        adsViewModel.loadAdData();
    }


    /**
     * Reports the impression for mScriptNo with a fixed network tag; load calls it right after
     * starting a request, before any result is known.
     */
    private void sendImpression(){
        MWRequestImpression.requestWith(
                mContext,
                mScriptNo,
                "COUPANGSDK",
                null
        );
    }



    @Override
    public boolean canUseNativeAdView() {
        return true;
    }

    /**
     * The base teardown runs first; the fields are then cleared inside a try, and any exception is
     * only logged, so destroy never throws from this part.
     */
    @Override
    public void destroy() {

        super.destroy();
        try {
            adsViewModel=null;

            mAdView=null;
            adsInterstitial.setListener(null);
            adsInterstitial =null;

        }
        catch (Exception e)
        {
            LogPrint.d("[CoupangAdapter] "+e.getLocalizedMessage());
        }
    }

    @Override
    public Object getAdView() {
        return mAdView;
    }

    /**
     * Reward configurations count only the flag set by the native result; otherwise readiness
     * comes from the interstitial object, so banner and plain native loads report false.
     */
    @Override
    public boolean isLoaded() {
        if(this.isRewardAd) return this.isRewardAdLoaded;

        if(adsInterstitial!=null && adsInterstitial.isReady()) return true;
        return false;
    }

    /**
     * Dispatches on the requested type, not the constructor's AdType. NATIVE_AD and REWARD_VIDEO
     * share the native path, INTERSTITIAL and INTERSTITIAL_POPUP build an interstitial, and ENDING
     * is refused. Any other string, including null since TextUtils.equals accepts it, falls
     * through to the banner branch.
     */
    @Override
    public void load(String dmaAdtype) {
        super.load(dmaAdtype);
        if(
                TextUtils.equals(dmaAdtype, "NATIVE_AD") ||
                        TextUtils.equals(dmaAdtype, "REWARD_VIDEO")
        )
        {
            loadNativeAd();
        }
        else if(
                TextUtils.equals(dmaAdtype, "INTERSTITIAL") ||
                        TextUtils.equals(dmaAdtype, "INTERSTITIAL_POPUP")
        )
        {
            adsViewModel = new AdsViewModel(
                    new AdsRequest(mUnitId,
                            AdSize2.INTERSTITIAL,
                            RefreshPolicy.AUTO,
                            "mobwithsdk_interstitial",
                            "mobwithsdk_interstitial",
                            "mobwithsdk_interstitial")
            );
            // Load results are reported here, while display, dismissal and click events come from
            // the interstitial listener below.
            adsViewModel.observeJava(
                (LifecycleOwner)mContext,
                result ->
                {
                    if(result != null && result.isSuccess())

                    {
                        if(mediationAdListener!=null)
                        {
                            mediationAdListener.onAdLoaded();
                        }
                    }
                    else
                    {

                        if(mediationAdListener!=null)
                        {
                            mediationAdListener.onAdFailedToLoad("광고를 불러오는데 실패하였습니다.");
                        }
                    }
                }
            );
            // A new interstitial object replaces the previous one on each such load; its listener
            // and view-model are attached before loading starts.
            adsInterstitial = new InterstitialAd2();
            adsInterstitial.setListener(
                    new InterstitialAdListener() {
                        /**
                         * Called when ad is shown on screen.
                         */
                        @Override
                        public void onAdShowed() {

                            if(mediationAdListener!=null)
                            {
                                mediationAdListener.onAdDisplayed();
                            }

                        }

                        /**
                         * Called when failed to show ad by some reason.
                         */
                        @Override
                        public void onAdFailedToShow(AdError2 e) {

                            if(mediationAdListener!=null)
                            {
                                // A failure to show is forwarded through onAdFailedToLoad with the
                                // error's message.
                                mediationAdListener.onAdFailedToLoad(e.getLocalizedMessage());
                            }
                        }

                        /**
                         * Called when ad is removed from the screen.
                         */
                        @Override
                        public void onAdDismissed() {

                            if(mediationAdListener!=null)
                            {
                                mediationAdListener.onAdClosed();
                            }

                        }

                        /**
                         * Called when the ad is clicked.
                         */
                        @Override
                        public boolean onClick(AdClickEvent event) {
                            if(mediationAdListener!=null)
                            {
                                mediationAdListener.onAdClicked();
                            }
                            // Always returns false after forwarding the click.
                            return false;
                        }
                    }
            );
            adsInterstitial.setViewModel(adsViewModel);

            adsViewModel.loadAdData();
        }
        else if(TextUtils.equals(dmaAdtype, "ENDING")) {
            // Reported as a failure at once, and no impression is sent.
            if(mediationAdListener!=null)
            {
                mediationAdListener.onAdFailedToLoad("해당 DSP에서는 지원하지 않는 기능 입니다.");
            }
            return;
        }
        else {
            // Defaults to 320x50; for example "BANNER_320x100" picks _320x100, while
            // "BANNER_320x50", any unknown string or null keep the default.
            AdSize2 adSize=AdSize2._320x50;

            if(TextUtils.equals(dmaAdtype, "BANNER_300x250"))
            {
                adSize=AdSize2._300x250;
            }
            else if(TextUtils.equals(dmaAdtype, "BANNER_320x100"))
            {
                adSize=AdSize2._320x100;
            }

            // Every banner load creates a fresh view, and getAdView returns it from then on.
            mAdView = new AdsBannerView(mContext);
            mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            adsViewModel = new AdsViewModel(
                    new AdsRequest(mUnitId,
                            adSize,
                            RefreshPolicy.AUTO,
                            "mobwithsdk_banner",
                            "mobwithsdk_banner",
                            "mobwithsdk_banner")
            );


            // Holds the view-model just created; it is the same instance as adsViewModel when
            // passed to the banner view below.
            AdsViewModel finalAdsViewModel = adsViewModel;
            adsViewModel.observeJava(
                    (LifecycleOwner)mContext,
                    result -> {
                        if(result != null && result.isSuccess())
                        {
                            if(mediationAdListener!=null)
                            {
                                mediationAdListener.onAdLoaded();
                            }
                        }
                        else
                        {

                            if(mediationAdListener!=null)
                            {
                                // Unlike the other paths, the banner failure message appends the
                                // result's text, or "result is null" when there is none.
                                mediationAdListener.onAdFailedToLoad(
                                        new StringBuilder()
                                                .append("광고 로딩을 실패하였습니다. \n")
                                                .append((result != null) ? result.toString() : "result is null")
                                                .toString());
                            }
                        }
                    });

            mAdView.b((LifecycleOwner)mContext, finalAdsViewModel);

            // Starts the request only after the observer and the banner view are attached.
            adsViewModel.loadAdData();
        }

        // Runs after every branch but ENDING.
        sendImpression();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {

       super.onResume();

    }

    @Override
    public void setAdListner(MediationAdListener listener) {
        mediationAdListener=listener;
    }

    /**
     * Only interstitials can be shown, and only when mContext is an Activity. Readiness is not
     * checked here, so callers should check isLoaded first; true means show was called, not that
     * the ad appeared.
     */
    @Override
    public boolean show() {
        if(adsInterstitial!=null && mContext instanceof Activity)
        {
            adsInterstitial.show(mContext);
            return true;
        }
        return false;
    }

}

/*
 * Bridges AppLovin MAX mediation to the AdSdk ad network for interstitial, banner and native ads,
 * turning each network callback into the matching MAX listener call. Each load method first checks
 * the activity. It then builds a network listener that closes over the placement id and the MAX
 * listener, and creates and loads the network view on the UI thread. The created views live in
 * instance fields, so showInterstitialAd and native view registration act on whatever the most
 * recent load produced, and a load must come first. Network errors reach MAX through toMaxError.
 */
package com.applovin.adapter;

import ads.nativead.AdError2;
import ads.nativead.AdEventListener;
import ads.nativead.AdLoadListener;
import ads.nativead.InterstitialAdListener;
import ads.nativead.NativeAd;

import ads.bridge.AdSdk;
import ads.bridge.BannerAdView2;
import ads.bridge.InterstitialAdView;
import ads.bridge.NativeAdView;

import config.AdSdkImpl;

import logging.Logger;

import imageloader.AdImageLoader;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdViewAdapter;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.MaxRewardedInterstitialAdapter;
import com.applovin.mediation.adapter.MaxSignalProvider;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterSignalCollectionParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The type Exelbid mediation adapter.
 */
public class ExelbidMediationAdapter extends MediationAdapterBase implements MaxSignalProvider, MaxInterstitialAdapter, MaxRewardedInterstitialAdapter, MaxRewardedAdapter, MaxAdViewAdapter {
    /**
     * Static, so the network SDK is initialized at most once per process however many adapter
     * instances exist; compareAndSet lets only the first of two racing callers do it.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean();
    /**
     * Shared by all instances; it is set to success on every initialize call and is never assigned
     * any other value here.
     */
    private static InitializationStatus status;

    /**
     * Native view from the latest loadNativeAd; MaxExelbidNativeAd registers impression and click
     * views through this field, not through its own.
     */
    private NativeAdView exelbidNativeAd;
    /**
     * Banner from the latest loadAdViewAd; it is assigned on the UI thread before loadAd, so
     * onAdLoaded can hand it to MAX.
     */
    public BannerAdView2 adView;
    /**
     * Set by loadInterstitialAd on the UI thread and read by showInterstitialAd, so a show only
     * works after a load on this adapter instance.
     */
    private InterstitialAdView interstitial;

    /**
     * Filled on the UI thread after a native load, from exelbidNativeAd.getNativeAdData().
     */
    private NativeAd adNativeData;
    private AdLoadListener mOnAdNativeListener;
    private InterstitialAdListener mOnInterstitialAdListener;


    /**
     * Initializes a new ExelbidMediationAdapter.
     *
     * @param appLovinSdk - this should be an instance of com.applovin.sdk.AppLovinSdk
     */
    public ExelbidMediationAdapter(AppLovinSdk appLovinSdk) {
        super(appLovinSdk);
    }

    @Override
    public void initialize(MaxAdapterInitializationParameters parameters, Activity activity, final OnCompletionListener onCompletionListener) {
        // Only the first call in the process initializes the SDK, with the application context
        // rather than the activity; later calls go straight to reporting success.
        if (INITIALIZED.compareAndSet(false, true)) {
            AdSdk.initialize(activity.getApplicationContext());
            log("Exelbid SDK initialized");
        }

        // Success is reported on every call, repeat calls included, with no error message.
        status = InitializationStatus.INITIALIZED_SUCCESS;
        onCompletionListener.onCompletion(status, null);
    }

    @Override
    public String getSdkVersion() {
        return "1.9.3";
    }

    @Override
    public String getAdapterVersion() {
        return "1.9.3";
    }

    @Override
    public void onDestroy() {
        // No-op
    }

    @Override
    public void collectSignal(MaxAdapterSignalCollectionParameters maxAdapterSignalCollectionParameters, Activity activity, MaxSignalCollectionListener maxSignalCollectionListener) {

    }

    @Override
    public void loadInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {

        // A missing activity or application context fails the load at once with UNSPECIFIED,
        // before any listener or view is created.
        if (activity == null || activity.getApplicationContext() == null) {
            log("Activity is null");

            listener.onInterstitialAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        // The MAX third-party placement id serves as the network's ad unit id and tags the log
        // lines below.
        final String exelbidUnitId = parameters.getThirdPartyAdPlacementId();

        log("Loading interstitial ad: " + exelbidUnitId + "...");


        // Stored in a field and also handed to the view; each callback forwards to the MAX
        // listener captured from this call, so a later load replaces both the listener and the
        // view.
        mOnInterstitialAdListener = new InterstitialAdListener() {
            public void onInterstitialClicked() {
                log("Interstitial clicked: " + exelbidUnitId);
                listener.onInterstitialAdClicked();
            }

            public void onInterstitialLoaded() {
                log("Interstitial loaded: " + exelbidUnitId);

                listener.onInterstitialAdLoaded();
            }

            // The int code is not used; toMaxError decides the MAX error from the enum alone, so
            // NO_FILL becomes MaxAdapterError.NO_FILL.
            public void onInterstitialFailed(AdError2 error, int code) {
                log("Interstitial (" + exelbidUnitId + ") failed to load with error: " + error);

                listener.onInterstitialAdLoadFailed(toMaxError(error));
            }

            public void onInterstitialShow() {
                log("Interstitial shown: " + exelbidUnitId);

                listener.onInterstitialAdDisplayed();
            }

            // Dismissal maps to the MAX hidden event.
            public void onInterstitialDismiss() {
                listener.onInterstitialAdHidden();
            }
        };

        // The interstitial field is set only when this runnable runs; a show that arrives earlier
        // sees null and reports AD_NOT_READY.
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial = new InterstitialAdView(activity.getApplicationContext(), exelbidUnitId);
                interstitial.setInterstitialAdListener(mOnInterstitialAdListener);
                interstitial.setAdUnitId(exelbidUnitId);
                interstitial.prepareAd();
            }
        });
    }

    @Override
    public void showInterstitialAd(final MaxAdapterResponseParameters parameters, final Activity activity, final MaxInterstitialAdapterListener listener) {
        if (activity == null || activity.getApplicationContext() == null) {
            log("Activity is null");

            listener.onInterstitialAdDisplayFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        log("Showing interstitial ad: " + parameters.getThirdPartyAdPlacementId() + "...");


        // Showing needs both a created view and its own ready flag; the displayed event is sent
        // later through onInterstitialShow, not here.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.showAd();
        } else {
            log("Interstitial ad not ready");

            listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_NOT_READY);
        }
    }

    @Override
    public void loadAdViewAd(final MaxAdapterResponseParameters parameters, final MaxAdFormat adFormat, final Activity activity, final MaxAdViewAdapterListener listener) {
        if (activity == null || activity.getApplicationContext() == null) {
            log("Activity is null");

            listener.onAdViewAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        final String exelbidUnitId = parameters.getThirdPartyAdPlacementId();

        log("Loading AdView ad: " + exelbidUnitId + "...");

        // Only clicks, load failures and loads are forwarded for banners; no display or hidden
        // events are sent.
        AdEventListener onBannerAdListener = new AdEventListener() {

            @Override
            public void onAdClicked() {
                log("onAdClicked");

                listener.onAdViewAdClicked();


            }

            @Override
            public void onAdFailed(AdError2 error, int code) {

                // Logs the message and maps through toMaxError; the int code is not used.
                log("onAdFailed : " + error.getMessage());
                listener.onAdViewAdLoadFailed(toMaxError(error));
            }

            @Override
            public void onAdLoaded() {
                log("onAdLoaded");

                // Passes the adView field, which the UI-thread runnable below assigned before
                // calling loadAd.
                listener.onAdViewAdLoaded(adView);

            }
        };

        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call creates a new banner and overwrites adView, so the field refers to the
                // most recent load.
                adView = new BannerAdView2(activity.getApplicationContext());
                adView.setAdUnitId(exelbidUnitId);
                adView.setAdListener(onBannerAdListener);
                adView.loadAd();
            }
        });
    }

    @Override
    public void loadNativeAd(MaxAdapterResponseParameters parameters, Activity activity, MaxNativeAdAdapterListener maxNativeAdAdapterListener) {
        if (activity == null || activity.getApplicationContext() == null) {
            log("Activity is null");

            maxNativeAdAdapterListener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED);
            return;
        }

        parameters.getServerParameters();

        final String exelbidUnitId = parameters.getThirdPartyAdPlacementId();

        log("Loading Native ad: " + exelbidUnitId + "...");

        // Kept in a field and passed to the NativeAdView constructor below; onLoaded reads
        // exelbidNativeAd, so it relies on the runnable that started this load having set that
        // field.
        mOnAdNativeListener = new AdLoadListener() {
            public void onClick() {
                Logger.e(getClass().getName(), "onClick");


                maxNativeAdAdapterListener.onNativeAdClicked();
            }

            @Override
            public void onLoaded() {


                // The activity is checked again when the load completes, and a missing application
                // context turns the result into an UNSPECIFIED failure.
                if (activity == null || activity.getApplicationContext() == null) {


                    maxNativeAdAdapterListener.onNativeAdLoadFailed(MaxAdapterError.UNSPECIFIED);
                } else {


                    log("Native ad loaded: " + exelbidUnitId);

                    // Building the MAX ad creates views and uses the image loader, so it runs on
                    // the UI thread.
                    AppLovinSdkUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            adNativeData = exelbidNativeAd.getNativeAdData();

                            MaxNativeAd.Builder builder = new MaxNativeAd.Builder();

                            // The image loader must be set up before it can display the main image
                            if (!AdImageLoader.getInstance().isInited()) {

                                // The shared loader is configured only once; later native loads
                                // reuse it as it is.
                                AdImageLoader.getInstance().init(AdSdkImpl.createImageLoaderConfiguration(activity.getApplicationContext()));
                            }

                            // This ImageView becomes the media view when a main image URL exists,
                            // and AdImageLoader displays the image into it.
                            ImageView adImage = new ImageView(activity.getApplicationContext());
                            new ImageView(activity.getApplicationContext());


                            builder.setAdFormat(MaxAdFormat.NATIVE);


                            // Title, body, call to action and icon are set only when non-empty, so
                            // a missing asset leaves that builder field unset rather than holding
                            // an empty string.
                            if (!TextUtils.isEmpty(adNativeData.getTitle())) {
                                builder.setTitle(adNativeData.getTitle());

                            }

                            if (!TextUtils.isEmpty(adNativeData.getDescription())) {
                                builder.setBody(adNativeData.getDescription());

                            }

                            if (!TextUtils.isEmpty(adNativeData.getCtaText())) {
                                builder.setCallToAction(adNativeData.getCtaText());

                            }

                            if (!TextUtils.isEmpty(adNativeData.getIconUrl())) {

                                // The icon reaches MAX as a URI, not as a loaded drawable.
                                builder.setIcon(new MaxNativeAd.MaxNativeAdImage(Uri.parse(adNativeData.getIconUrl())));


                            }

                            if (!TextUtils.isEmpty(adNativeData.getMainImageUrl())) {

                                builder.setMediaView(adImage);
                                AdImageLoader.getInstance().displayImage(adNativeData.getMainImageUrl(), adImage);

                            }

                            // The main image URI is also given to MAX only when the MAX SDK
                            // version code is at least the threshold shown and a URL exists;
                            // otherwise only the media view carries the image.
                            if (AppLovinSdk.VERSION_CODE >= 11_04_03_99 && !TextUtils.isEmpty(adNativeData.getMainImageUrl())) {

                                builder.setMainImage(new MaxNativeAd.MaxNativeAdImage(Uri.parse(adNativeData.getMainImageUrl())));
                            }


                            // The wrapper receives the native data, but its view registration goes
                            // through the exelbidNativeAd field.
                            MaxExelbidNativeAd maxNative = new MaxExelbidNativeAd(builder, activity.getApplicationContext(), adNativeData);

                            // Reported with null extra info; clicks and displays follow later
                            // through onClick and onShow.
                            maxNativeAdAdapterListener.onNativeAdLoaded(maxNative, null);


                        }
                    });
                }
            }

            public void onShow() {
                Logger.e(getClass().getName(), "onShow");
                // Display is reported with null extra info when the network's own show callback
                // fires.
                maxNativeAdAdapterListener.onNativeAdDisplayed(null);


            }

            @Override
            public void onFailed(AdError2 error, int code) {
                Logger.e(getClass().getName(), "onFailed");

                maxNativeAdAdapterListener.onNativeAdLoadFailed(toMaxError(error));
            }


        };

        // The view gets the listener at construction, and exelbidNativeAd is assigned before
        // loadAd runs, which onLoaded depends on.
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                exelbidNativeAd = new NativeAdView(activity.getApplicationContext(), exelbidUnitId, mOnAdNativeListener);
                exelbidNativeAd.loadAd();

            }
        });
    }


    @Override
    public void loadRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {

    }

    @Override
    public void showRewardedAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedAdapterListener maxRewardedAdapterListener) {

    }

    @Override
    public void loadRewardedInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedInterstitialAdapterListener maxRewardedInterstitialAdapterListener) {

    }

    @Override
    public void showRewardedInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxRewardedInterstitialAdapterListener maxRewardedInterstitialAdapterListener) {

    }

    /**
     * Links the MAX-rendered native view back to the network view so that the network can track
     * impressions and clicks.
     */
    private class MaxExelbidNativeAd extends MaxNativeAd {

        private NativeAd exelbidNativeData;


        public MaxExelbidNativeAd(Builder builder, Context context, NativeAd nativeAd) {

            super(builder);


        }

        @Override
        public void prepareViewForInteraction(MaxNativeAdView maxNativeAdView) {

            // The whole MAX view counts for impressions, and both the whole view and its
            // call-to-action button are registered as click targets.
            exelbidNativeAd.registerImpressionView(maxNativeAdView);


            exelbidNativeAd.registerClickView(maxNativeAdView);
            exelbidNativeAd.registerClickView(maxNativeAdView.getCallToActionButton());


        }
    }

    /**
     * Groups network errors into MAX categories: NO_FILL maps to NO_FILL; header, body, inline,
     * fullscreen and video errors map to INTERNAL_ERROR; CANCEL and WARMING_UP map to
     * INVALID_LOAD_STATE; the two network errors map to NO_CONNECTION.
     */
    private static MaxAdapterError toMaxError(AdError2 error) {
        // Any enum value not listed in the switch keeps UNSPECIFIED.
        MaxErrorImpl errorCode = MaxAdapterError.UNSPECIFIED;

        switch (error) {
            case NO_FILL:
                errorCode = MaxAdapterError.NO_FILL;
                break;
            case BAD_HEADER_DATA:
            case INLINE_LOAD_ERROR:
            case BAD_BODY:
            case INLINE_SHOW_ERROR:
            case FULLSCREEN_LOAD_ERROR:
            case VIDEO_CACHE_ERROR:
            case VIDEO_DOWNLOAD_ERROR:
            case VIDEO_EXO_IMPORT_ERROR:
            case VIDEO_ACTIVITY_ERROR:
            case FULLSCREEN_SHOW_ERROR:
                errorCode = MaxAdapterError.INTERNAL_ERROR;
                break;
            case CANCEL:
            case WARMING_UP:
                errorCode = MaxAdapterError.INVALID_LOAD_STATE;
                break;
            case NETWORK_DISCONNECTED:
            case NETWORK_EXCEPTION:
                errorCode = MaxAdapterError.NO_CONNECTION;
                break;
        }

        // The result carries the MAX code and message followed by the network's own code and
        // message; for example, NETWORK_EXCEPTION yields the NO_CONNECTION code and message
        // together with error.getCode() and error.getMessage().
        return new MaxAdapterError(errorCode.getErrorCode(), errorCode.getErrorMessage(), error.getCode(), error.getMessage());
    }
}

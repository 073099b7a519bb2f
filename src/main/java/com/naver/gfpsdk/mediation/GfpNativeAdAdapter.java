package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import ads.core.AdError2;
import ads.core.AdParam;
import ads.core.AdStatus;
import ads.core.NativeAdOptions;

import app.ads3.Ad;
import app.ads3.AdFormat;
import app.ads3.AutoPlayConfig;
import app.ads3.EventReporterQueries;
import app.ads3.ImpressionTracker;
import app.ads3.NativeAdMutableParam;

import ads.util.Logger;

import app.util.Preconditions;

/**
 * Base for native (normal) ad adapters, the counterpart of GfpNativeSimpleAdAdapter. It turns
 * NativeNormalApi callbacks into state logs, event reports and NativeAdapterListener calls. Most
 * event methods act only while isActive() returns true.
 */
public abstract class GfpNativeAdAdapter extends GfpAdAdapter implements NativeNormalApi.Callback {

    public static final String TAG = GfpNativeAdAdapter.class.getSimpleName();

    protected NativeAdOptions nativeAdOptions;

    public NativeAdapterListener adapterListener;

    public NativeAdResolveResult adResolveResult;

    protected AutoPlayConfig autoPlayConfig;

    public GfpNativeAdAdapter(Context context, AdParam adParam, Ad ad,
                              ImpressionTracker impressionTracker, Bundle extraParameters) {
        super(context, adParam, ad, impressionTracker, extraParameters);

        // Same rule as the simple adapter: a missing key or a null parcelable gives the default.
        if (extraParameters.containsKey(VIDEO_AUTO_PLAY_CONFIG)) {
            autoPlayConfig = extraParameters.getParcelable(VIDEO_AUTO_PLAY_CONFIG);
        }

        if (autoPlayConfig == null) {
            autoPlayConfig = new AutoPlayConfig();
        }
    }

    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        Preconditions.checkNotNull(nativeAdOptions, "Native ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(NativeAdMutableParam nativeAdMutableParam,
                                NativeAdapterListener adapterListener) {
        nativeAdOptions = nativeAdMutableParam.getNativeAdOptions();
        clickHandler = nativeAdMutableParam.getClickHandler();
        this.adapterListener = adapterListener;
        internalRequestAd();
    }

    @Override
    public void destroy() {
        super.destroy();
        adapterListener = null;
        adResolveResult = null;
    }

    //region Event for interface

    @Override
    public void onPrepared(NativeNormalApi nativeApi) {
        adLoaded(nativeApi);
    }

    @Override
    public void onStartTrackingView() {
        startTrackingView();
    }

    @Override
    public void onTrackViewSuccess(View adView) {
        trackViewSuccess(adView);
    }

    @Override
    public void onUntrackView() {
        untrackView();
    }

    @Override
    public void onApiError(AdError2 error) {
        Logger.warn(TAG, "onApiError: code[%d] subCode[%s] message[%s]",
                error.getCode(), error.getSubCode(), error.getMessage());
        adError(error);
    }
    //endregion

    //region Event for ad
    public void startTrackingView() {
        Logger.debug(TAG, createEventLogMessage("startTrackingView"));

        if (isActive()) {
            saveMajorStateLog("RENDERED");
        }
    }

    public void trackViewSuccess(View view) {
        Logger.debug(TAG, createEventLogMessage("trackViewSuccess"));

        if (isActive()) {
            saveStateLog("TRACKED_VIEW");
            startViewObserver(view);
        }
    }

    public void untrackView() {
        Logger.debug(TAG, createEventLogMessage("untrackView"));

        if (isActive()) {
            pauseViewObserver();
            saveStateLog("UNTRACKED_VIEW");
        }
    }

    public final void adLoaded(NativeNormalApi api) {
        Logger.debug(TAG, createEventLogMessage("adLoaded"));

        if (isActive()) {
            saveMajorStateLog("LOADED");

            eventReporter.onAckImpression(new EventReporterQueries.Builder()
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(AdFormat.NATIVE)
                    .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
                    .setEventTrackingStatType(AdStatus.NORMAL)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());

            getAdapterListener().onAdLoaded(this, api);
        }
    }

    public final void adRequested() {
        Logger.debug(TAG, createEventLogMessage("adRequested"));

        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    @Override
    public void adLoadError(AdError2 error) {
        eventReporter.onLoadError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setNativeAdResolveResult(adResolveResult)
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
                .build());
        getAdapterListener().onLoadError(this, error);
    }

    @Override
    public void onAttached() {
        Logger.debug(TAG, createEventLogMessage("adAttached"));

        if (isActive()) {
            saveStateLog("ATTACHED");

            eventReporter.onAttached(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.NATIVE)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());
        }
    }

    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    public void adViewableImpression() {
        Logger.debug(TAG, createEventLogMessage("adViewableImpression"));

        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");

            eventReporter.onViewableImpression(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.NATIVE)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());

            getAdapterListener().onAdImpression(this);
        }
    }

    public void adRenderedImpression() {
        Logger.debug(TAG, createEventLogMessage("adRenderedImpression"));

        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");

            eventReporter.onRenderedImpression(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.NATIVE)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());
        }
    }

    @Override
    public final void adClicked() {
        Logger.debug(TAG, createEventLogMessage("adClicked"));

        if (isActive()) {
            super.adClicked();
            saveStateLog("CLICKED");

            eventReporter.onClicked(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.NATIVE)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());

            getAdapterListener().onAdClicked(this);
        }
    }

    public final void adMuted() {
        Logger.debug(TAG, createEventLogMessage("adMuted"));

        if (isActive()) {
            saveStateLog("MUTED");

            eventReporter.onMuted(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.NATIVE)
                    .build());

            getAdapterListener().onAdMuted(this);
        }
    }

    @Override
    public void adStartError(AdError2 error) {
        eventReporter.onStartError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setNativeAdResolveResult(adResolveResult)
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
                .build());

        getAdapterListener().onStartError(this, error);
    }

    /**
     * Reported without the isActive check and with no query fields set.
     */
    public final void lazyRenderMediaFailed() {
        eventReporter.onLazyRenderMediaFailed(new EventReporterQueries.Builder()
                .build());
    }

    // endregion

    // region Getter

    public NativeAdapterListener getAdapterListener() {
        // A no-op listener stands in when none is set (before requestAd, after destroy).
        if (adapterListener == null) {
            adapterListener = new NativeAdapterListener() {
                @Override
                public void onAdLoaded(GfpNativeAdAdapter adapter, NativeNormalApi nativeNormalApi) {
                }

                @Override
                public void onLoadError(GfpNativeAdAdapter adapter, AdError2 loadAdError) {
                }

                @Override
                public void onStartError(GfpNativeAdAdapter adapter, AdError2 startAdError) {
                }

                @Override
                public void onAdClicked(GfpNativeAdAdapter adapter) {
                }

                @Override
                public void onAdImpression(GfpNativeAdAdapter adapter) {
                }

                @Override
                public void onAdMuted(GfpNativeAdAdapter adapter) {
                }
            };
        }
        return adapterListener;
    }

    //endregion
}

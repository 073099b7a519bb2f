/*
 * Base for in-stream video ad adapters. requestAd keeps the whole VideoAdMutableParam, takes the
 * click handler from it and stores the listener before starting the request. Each event method
 * logs a state; depending on the event it also sends a VIDEO-tagged report, calls the listener, or
 * both. All of them except the load and start error paths act only while isActive() is true.
 * Subclasses supply the player controller.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;

import ads.core.AdError2;
import ads.core.AdParam;
import ads.core.AdStatus;

import app.ads3.Ad;
import app.ads3.AdFormat;
import app.ads3.EventReporterQueries;
import app.ads3.ImpressionTracker;
import app.ads3.VideoAdMutableParam;

import ads.util.Logger;

import app.util.Preconditions;

public abstract class GfpVideoAdAdapter extends GfpAdAdapter {

    public static final String TAG = GfpVideoAdAdapter.class.getSimpleName();

    /**
     * Stored whole by requestAd; preRequestAd rejects null.
     */
    protected VideoAdMutableParam videoAdMutableParam;

    public VideoAdapterListener adapterListener;

    public GfpVideoAdAdapter(Context context, AdParam adParam, Ad ad,
                             ImpressionTracker impressionTracker, Bundle extraParameters) {
        super(context, adParam, ad, impressionTracker, extraParameters);
    }

    /**
     * Supplied by each subclass; nothing in this class calls it.
     */
    public abstract InStreamVideoPlayerController getPlayerController();

    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        // Unlike the native and rewarded adapters, the listener is not checked, so a missing one
        // falls back to the no-op from getAdapterListener.
        Preconditions.checkNotNull(videoAdMutableParam, "Video ad mutable param is null.");
    }

    public final void requestAd(VideoAdMutableParam videoAdMutableParam,
                                VideoAdapterListener adapterListener) {
        this.videoAdMutableParam = videoAdMutableParam;
        clickHandler = videoAdMutableParam.getClickHandler();
        this.adapterListener = adapterListener;
        internalRequestAd();
    }

    //region Event for ad

    public final void adAttached() {
        Logger.debug(TAG, createEventLogMessage("adAttached"));

        if (isActive()) {
            saveStateLog("ATTACHED");

            eventReporter.onAttached(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.VIDEO)
                    .build());
        }
    }

    public final void adRequestedToStart() {
        Logger.debug(TAG, createEventLogMessage("adRequestedToStart"));

        if (isActive()) {
            // For video, the request to start is where the major RENDERED state is recorded.
            saveMajorStateLog("RENDERED");
        }
    }

    public final void adRequested() {
        Logger.debug(TAG, createEventLogMessage("adRequested"));

        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    public final void adLoaded() {
        Logger.debug(TAG, createEventLogMessage("adLoaded"));

        if (isActive()) {
            saveMajorStateLog("LOADED");

            // The ad-call response time comes from extras; Bundle.getLong gives 0 when the key is
            // absent.
            eventReporter.onAckImpression(new EventReporterQueries.Builder()
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(AdFormat.VIDEO)
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(AdStatus.NORMAL)
                    .build());

            getAdapterListener().onAdLoaded(this);
        }
    }

    @Override
    public void adLoadError(AdError2 error) {
        // Reported and forwarded without the active check.
        eventReporter.onLoadError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());

        getAdapterListener().onLoadError(this, error);
    }

    public final void adStarted() {
        Logger.debug(TAG, createEventLogMessage("adStarted"));

        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");

            eventReporter.onRenderedImpression(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.VIDEO)
                    .build());

            getAdapterListener().onAdStarted(this);
        }
    }

    @Override
    public void adStartError(AdError2 error) {
        eventReporter.onStartError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());

        getAdapterListener().onStartError(this, error);
    }

    public final void adPaused() {
        Logger.debug(TAG, createEventLogMessage("adPaused"));

        if (isActive()) {
            // Pause, resume, complete and skip only log a state and notify the listener; no event
            // report is sent.
            saveStateLog("PAUSED");
            getAdapterListener().onAdPaused(this);
        }
    }

    public final void adResumed() {
        Logger.debug(TAG, createEventLogMessage("adResumed"));

        if (isActive()) {
            saveStateLog("RESUMED");
            getAdapterListener().onAdResumed(this);
        }
    }

    public final void adCompleted() {
        Logger.debug(TAG, createEventLogMessage("adCompleted"));

        if (isActive()) {
            saveStateLog("COMPLETED");
            getAdapterListener().onAdCompleted(this);
        }
    }

    public final void adSkipped() {
        Logger.debug(TAG, createEventLogMessage("adSkipped"));

        if (isActive()) {
            saveStateLog("SKIPPED");
            getAdapterListener().onAdSkipped(this);
        }
    }

    public final void adViewableImpression() {
        Logger.debug(TAG, createEventLogMessage("adViewableImpression"));

        if (isActive()) {
            // Reported but not passed to the listener.
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");

            eventReporter.onViewableImpression(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.VIDEO)
                    .build());
        }
    }

    @Override
    public final void adClicked() {
        Logger.debug(TAG, createEventLogMessage("adClicked"));

        if (isActive()) {
            // The base click handling runs before the CLICKED log, report and listener call.
            super.adClicked();
            saveStateLog("CLICKED");

            eventReporter.onClicked(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.VIDEO)
                    .build());

            getAdapterListener().onAdClicked(this);
        }
    }

    //endregion

    //region Getter

    public final VideoAdapterListener getAdapterListener() {
        // A null listener is replaced by a stored do-nothing implementation, so every listener
        // call here has a target.
        if (adapterListener == null) {
            adapterListener = new VideoAdapterListener() {
                @Override
                public void onAdLoaded(GfpVideoAdAdapter adapter) {
                }

                @Override
                public void onLoadError(GfpVideoAdAdapter adapter, AdError2 error) {
                }

                @Override
                public void onStartError(GfpVideoAdAdapter adapter, AdError2 error) {

                }

                @Override
                public void onAdStarted(GfpVideoAdAdapter adapter) {
                }

                @Override
                public void onAdClicked(GfpVideoAdAdapter adapter) {
                }

                @Override
                public void onAdPaused(GfpVideoAdAdapter adapter) {
                }

                @Override
                public void onAdResumed(GfpVideoAdAdapter adapter) {
                }

                @Override
                public void onAdCompleted(GfpVideoAdAdapter adapter) {
                }

                @Override
                public void onAdSkipped(GfpVideoAdAdapter adapter) {
                }
            };
        }
        return adapterListener;
    }

    //endregion

    @Override
    public void destroy() {
        // The listener is dropped after the base cleanup, so later events fall back to the no-op
        // listener.
        super.destroy();
        adapterListener = null;
    }
}

/*
 * Base for native-simple ad adapters. requestAd stores the options, click handler, interest
 * listener and adapter listener, then starts the request. NativeSimpleApi callbacks delegate to
 * the matching ad-event methods, and each turns the callback into a state-log entry, an event
 * report and a listener call. Most of those act only while isActive() returns true, but load and
 * start errors are reported regardless. The tracked view is held weakly from onTrackViewSuccess
 * until onUntrackView or destroy. Every listener call goes through getAdapterListener, so calls
 * after destroy land on a no-op instead of null.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import ads.core.AdConfig;
import ads.core.AdError2;
import ads.core.AdParam;
import ads.core.AdStatus;
import ads.core.ExpandableAdEvent;
import ads.core.StateListener;

import app.ads3.Ad;
import app.ads3.AdFormat;
import app.ads3.AutoPlayConfig;
import app.ads3.EventReporterQueries;
import app.ads3.ImpressionTracker;
import app.ads3.NativeSimpleAdMutableParam;

import ads.util.Logger;

import app.util.Preconditions;

public abstract class GfpNativeSimpleAdAdapter extends GfpAdAdapter implements NativeSimpleApi.Callback {

    public static final String TAG = GfpNativeSimpleAdAdapter.class.getSimpleName();

    /**
     * Set by requestAd from the mutable param; preRequestAd rejects null, and requestAd reads
     * isClickable() from it.
     */
    protected AdConfig nativeSimpleAdOptions;

    public NativeSimpleAdapterListener adapterListener;

    /**
     * Taken from the mutable param in requestAd and handed back unchanged by
     * getUserShowInterestListener.
     */
    protected StateListener userShowInterestListener;

    /**
     * Not assigned in this class except to be nulled by destroy; it is attached to most of the
     * event reports built here.
     */
    public NativeAdResolveResult adResolveResult;

    /**
     * Weak so the adapter does not keep the view alive; it holds the view from the last
     * onTrackViewSuccess and is null when nothing is tracked.
     */
    public WeakReference<View> trackedView = null;

    /**
     * Not null after construction: it comes from the extras under "video_auto_play_config" or
     * falls back to a default AutoPlayConfig.
     */
    protected AutoPlayConfig autoPlayConfig;

    public GfpNativeSimpleAdAdapter(Context context, AdParam adParam, Ad ad,
                                    ImpressionTracker impressionTracker, Bundle extraParameters) {
        super(context, adParam, ad, impressionTracker, extraParameters);

        // extraParameters must be non-null, since containsKey is called on it directly.
        if (extraParameters.containsKey("video_auto_play_config")) {
            autoPlayConfig = extraParameters.getParcelable("video_auto_play_config");
        }

        // Covers both an absent key and a key stored with a null value; either case leaves the
        // field null after the lookup.
        if (autoPlayConfig == null) {
            autoPlayConfig = new AutoPlayConfig();
        }
    }

    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        // Both fields are assigned by requestAd, so these checks fail if a request runs without
        // it.
        Preconditions.checkNotNull(nativeSimpleAdOptions, "Native simple ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(NativeSimpleAdMutableParam nativeSimpleAdMutableParam,
                                NativeSimpleAdapterListener adapterListener) {
        // All four fields are stored before internalRequestAd, so the request sees the new
        // options, handler and listeners.
        nativeSimpleAdOptions = nativeSimpleAdMutableParam.getNativeSimpleAdOptions();
        clickHandler = nativeSimpleAdMutableParam.getClickHandler();
        userShowInterestListener = nativeSimpleAdMutableParam.getUserShowInterestListener();
        this.adapterListener = adapterListener;

        // Background view observing is switched on only when the options are clickable.
        this.activateObservingOnBackground = nativeSimpleAdOptions.isClickable();
        internalRequestAd();
    }

    @Override
    public void destroy() {
        super.destroy();
        adapterListener = null;
        adResolveResult = null;

        // Only a ViewGroup is emptied; a cleared reference yields null, which fails the instanceof
        // test and skips the removal.
        if (trackedView != null) {
            View view = trackedView.get();

            if (view instanceof ViewGroup) {
                ((ViewGroup) view).removeAllViews();
            }

            // Clearing and nulling the reference means a later onUntrackView finds nothing to
            // release.
            trackedView.clear();
            trackedView = null;
        }
    }

    //region Event for interface

    @Override
    public void onPrepared(NativeSimpleApi api) {
        adLoaded(api);
    }

    @Override
    public void onStartTrackingView() {
        startTrackingView();
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    @Override
    public void onTrackViewSuccess(View view) {
        // trackViewSuccess runs before the reference is stored. A new success replaces any earlier
        // reference without clearing it.
        trackViewSuccess(view);
        trackedView = new WeakReference<>(view);
    }

    @Override
    public void onUntrackView() {
        untrackView();

        // Guarded because an untrack can arrive when no view was tracked, or after destroy has
        // already released it.
        if (trackedView != null) {
            trackedView.clear();
            trackedView = null;
        }
    }

    @Override
    public void onApiError(AdError2 error) {
        // The error's code, sub-code and message are logged before adError handles it.
        Logger.warn(TAG, "onTrackViewFailed: code[%d] subCode[%s] message[%s]",
                error.getCode(), error.getSubCode(), error.getMessage());

        adError(error);
    }
    //endregion

    //region Event for ad
    public void startTrackingView() {
        Logger.debug(TAG, createEventLogMessage("startTrackingView"));

        // For this format, the start of view tracking is where the major RENDERED state is
        // recorded.
        if (isActive()) {
            saveMajorStateLog("RENDERED");
        }
    }

    public void trackViewSuccess(View view) {
        Logger.debug(TAG, createEventLogMessage("trackViewSuccess"));

        if (isActive()) {
            saveStateLog("TRACKED_VIEW");
            // The observer starts after the TRACKED_VIEW entry; untrackView reverses this by
            // pausing the observer before logging UNTRACKED_VIEW.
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

    public final void adLoaded(NativeSimpleApi api) {
        Logger.debug(TAG, createEventLogMessage("adLoaded"));

        if (isActive()) {
            saveMajorStateLog("LOADED");

            // The ack-impression report carries the load response time, the NATIVE type, the
            // ad-call response time from extras (Bundle.getLong gives 0 when the key is absent)
            // and the resolve result.
            eventReporter.onAckImpression(new EventReporterQueries.Builder()
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(AdFormat.NATIVE)
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(AdStatus.NORMAL)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());

            // The listener receives the api only after onAckImpression has been called.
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
        // Unlike the success events, a load error is reported and forwarded even when the adapter
        // is not active.
        eventReporter.onLoadError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setNativeAdResolveResult(adResolveResult)
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onLoadError(this, error);
    }

    public void adAttached() {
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
        // Viewability callbacks are routed into adViewableImpression, the only path in this class
        // that calls onAdImpression.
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

    /**
     * Rendered impressions are logged and reported but not forwarded to the listener.
     */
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
            // The base click handling runs first, then the CLICKED log, report and listener call,
            // all only for an active adapter.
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

            // The muted report carries only the creative type, without the resolve result.
            eventReporter.onMuted(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.NATIVE)
                    .build());

            getAdapterListener().onAdMuted(this);
        }
    }

    @Override
    public void adStartError(AdError2 error) {
        // Like load errors, start errors are reported and forwarded without the active check.
        eventReporter.onStartError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setNativeAdResolveResult(adResolveResult)
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());

        getAdapterListener().onStartError(this, error);
    }

    public final void expandableAdEventFired(ExpandableAdEvent expandableAdEvent) {
        // expandableAdEvent and its type must be non-null, because the type name is read for the
        // log before the active check.
        Logger.debug(TAG, createEventLogMessage("expandableAdEvent") + expandableAdEvent.getType().name());

        if (isActive()) {
            // Forwarded to the listener with no state log or event report.
            getAdapterListener().onExpandableAdEvent(this, expandableAdEvent);
        }
    }


    public final void lazyRenderMediaFailed() {
        // Sent with an empty query and no active check.
        eventReporter.onLazyRenderMediaFailed(new EventReporterQueries.Builder()
                .build());
    }

    // endregion

    // region Getter

    public NativeSimpleAdapterListener getAdapterListener() {
        // A null listener, before requestAd or after destroy, is replaced by a do-nothing
        // implementation that is stored and reused, so listener calls in this class always have a
        // target.
        if (adapterListener == null) {
            adapterListener = new NativeSimpleAdapterListener() {
                @Override
                public void onAdLoaded(GfpNativeSimpleAdAdapter adapter, NativeSimpleApi nativeSimpleApi) {
                }

                @Override
                public void onLoadError(GfpNativeSimpleAdAdapter adapter, AdError2 error) {
                }

                @Override
                public void onStartError(GfpNativeSimpleAdAdapter adapter, AdError2 error) {

                }

                @Override
                public void onAdClicked(GfpNativeSimpleAdAdapter adapter) {
                }

                @Override
                public void onAdImpression(GfpNativeSimpleAdAdapter adapter) {
                }

                @Override
                public void onAdMuted(GfpNativeSimpleAdAdapter adapter) {
                }

                @Override
                public void onExpandableAdEvent(GfpNativeSimpleAdAdapter adapter, ExpandableAdEvent expandableAdEvent) {
                }
            };
        }
        return adapterListener;
    }

    @Override
    public StateListener getUserShowInterestListener() {
        // Returns what requestAd stored; null before the first request.
        return userShowInterestListener;
    }

    //endregion
}

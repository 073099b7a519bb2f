/*
 * Base for mediation adapters that drives one ad request through a string state machine
 * (DESTROYED, REQUESTED, LOADED, RENDERED). Each transition is recorded as a breadcrumb, a stored
 * event and a log-listener callback. internalRequestAd sets REQUESTED, validates input in
 * preRequestAd, arms an optional timeout on the main looper and then calls the subclass's
 * doRequestAd. adError stops the timeout and routes a failure to a load or a start error depending
 * on the current state. startViewObserver attaches a visibility observer whose callbacks feed the
 * impression hooks, the extra viewable-impression events and bounce detection through the shared
 * clickTimeMillis.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.Preconditions;
import app.util.ClickHandler;
import app.util.DelayedCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import ads.core.AdError2;
import ads.core.AdParam;
import ads.core.AdStatus;
import ads.core.ErrorCode;
import ads.core.StateListener;

import app.ads3.ActiveViewImpressionType;
import app.ads3.AdInfo;
import app.ads3.Ad;
import app.ads3.AdFormat;
import app.ads3.EventFactory;
import app.ads3.EventReporterQueries;
import app.ads3.ImpressionTracker;
import app.ads3.InternalSdk;
import app.ads3.LogEventListener;

import ads.util.Logger;

import observer.ViewObserverCallback;
import observer.ViewObserverEntry;
import observer.ViewObserverUtils;

public abstract class GfpAdAdapter {

    public static final String TAG = GfpAdAdapter.class.getSimpleName();

    public static final double HALF_RATIO = 0.5;
    /**
     * Dwell time at full visibility after which fireVImp100pEvent is sent; the 0 ms entry in the
     * same set sends fireVImp100Event.
     */
    public static final long VIEW_100P_DURATION_MILLIS = 1000L;

    /**
     * Keys into extraParameters: the constructor reads ACTIVE_VIEW_IMP_TYPE and writes
     * VAST_MAX_REDIRECT, and banner error and impression reports read ADCALL_RES_TIME.
     */
    public static final String ACTIVE_VIEW_IMP_TYPE = "active_vew_impression_type";
    public static final String ADCALL_RES_TIME = "adcall_response_time";
    public static final String GFP_NO = "gfp_no";

    public static final String VIDEO_AUTO_PLAY_CONFIG = "video_auto_play_config";
    public static final String VIDEO_ADCHOICE = "video_adchoice";
    public static final String VIDEO_SKIP_AFTER = "video_skip_after";
    public static final String VIDEO_SKIP_MIN = "video_skip_min";

    public static final String VAST_MAX_REDIRECT = "vast_max_redirect";
    public static final String VAST_SKIPPABLE = "vast_skippable";

    protected final Context context;
    protected final AdParam adParam;
    protected final Ad ad;
    protected final ImpressionTracker eventReporter;
    protected final Bundle extraParameters;

    /**
     * Runs the load-timeout callback. It is armed in internalRequestAd and cancelled by
     * stopAllAction, by the LOADED state, or by any state that resets the timestamps.
     */
    protected final DelayedCallback timeoutAction;
    /**
     * Created by the first startViewObserver call and set back to null by stopViewObserver, so a
     * later start builds a new observer.
     */
    protected ViewObserverUtils viewObserver;

    /**
     * Per-request override; when it is null, getClickHandler falls back to the SDK-wide handler.
     */
    protected ClickHandler clickHandler = null;
    protected LogEventListener adapterLogListener;

    /**
     * Every state and error event is appended here in the order it happened, even when no log
     * listener is set.
     */
    protected final List<EventFactory.BaseEvent> stateLogList = new ArrayList<>();
    /**
     * Used when extraParameters has no ACTIVE_VIEW_IMP_TYPE; its ratio and time set the onActive
     * threshold of the observer.
     */
    protected ActiveViewImpressionType activeViewImpressionType = ActiveViewImpressionType
        .VISIBLE_HALF_1S;
    /**
     * Passed to the observer when it is built or updated; the banner subclass sets it from its
     * options before requesting.
     */
    protected boolean activateObservingOnBackground = false;

    /**
     * Null until preRequestAd succeeds; internalRequestAd reads its timeout right after that call.
     */
    protected AdInfo adInfo;

    public GfpAdAdapter(final Context context,
        final AdParam adParam,
        final Ad ad,
        final ImpressionTracker eventReporter,
        final Bundle extraParameters
    ) {
        this.context = context;
        this.adParam = adParam;
        this.ad = ad;
        this.eventReporter = eventReporter;
        this.extraParameters = extraParameters;
        // getParcelable with a class argument exists only from Android 13 (TIRAMISU), so older
        // releases use the untyped overload.
        if (extraParameters.containsKey(ACTIVE_VIEW_IMP_TYPE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activeViewImpressionType =
                    extraParameters.getParcelable(ACTIVE_VIEW_IMP_TYPE,
                        ActiveViewImpressionType.class
                    );
            } else {
                activeViewImpressionType =
                    extraParameters.getParcelable(ACTIVE_VIEW_IMP_TYPE);
            }
        }
        // Bound to the main looper, so the timeout callback and the adError it raises run on the
        // main thread.
        this.timeoutAction = new DelayedCallback(new Handler(Looper.getMainLooper()));
        final int vastMaxRedirect = ad.getVastMaxRedirect();
        // Normalises the redirect limit in the bundle passed in: values below 1 become 5, so 0 or
        // -2 gives 5, while 3 stays 3.
        extraParameters.putInt(VAST_MAX_REDIRECT, vastMaxRedirect < 1 ? 5 : vastMaxRedirect);
    }

    public final void addBreadcrumb(final String event) {
        addBreadcrumb(event, null);
    }

    /**
     * Builds a flat map of ad identity fields and adds the error fields only when an error is
     * given. The map is logged under "adapter." plus the lowercased event, so OCCURRED_LOAD_ERROR
     * becomes adapter.occurred_load_error.
     */
    public final void addBreadcrumb(final String event, final AdError2 adError) {
        final Map<String, Object> params = new HashMap<>();
        params.put("adUnitId", adParam.getAdUnitId());
        params.put("adProviderName", ad.getAdProviderName());
        params.put("creativeType", ad.getCreativeType());
        params.put("renderType", ad.getRenderType());
        params.put("adapter", getAdapterName());
        if (adError != null) {
            params.put("errorCode", adError.getCode());
            params.put("errorSubCode", adError.getSubCode());
            params.put("errorMessage", adError.getMessage());
        }
        // Locale.ROOT keeps the lowercasing independent of the device language.
        InternalSdk.INSTANCE.logEvent("adapter." + event.toLowerCase(Locale.ROOT), params);
    }

    public final void adError(final AdError2 adError) {
        Logger.logFormat(TAG, "adError: code[%d] subCode[%s] message[%s]",
            adError.getCode(), adError.getSubCode(), adError.getMessage()
        );
        // The timeout is cancelled first, so a pending timeout cannot raise a second error for the
        // same failure.
        stopAllAction();
        // REQUESTED gives a load error and LOADED or RENDERED give a start error; any other state,
        // such as DESTROYED, drops the error without a report.
        switch (getState()) {
            case "REQUESTED":
                saveErrorStatusLog("OCCURRED_LOAD_ERROR", adError);
                adLoadError(adError);
                break;
            case "LOADED":
            case "RENDERED":
                saveErrorStatusLog("OCCURRED_START_ERROR", adError);
                adStartError(adError);
                break;
            default:
                break;
        }
    }

    public abstract void adLoadError(AdError2 adError);

    public abstract void adStartError(AdError2 adError);

    public void adClicked() {
        // Stores the click time that the view-change callback later turns into a bounce; -1 means
        // no click is pending.
        clickTimeMillis.set(System.currentTimeMillis());
    }

    /**
     * Records a minor event without touching the state or the timestamps, unlike
     * saveMajorStateLog.
     */
    public void saveStateLog(final String state) {
        final EventFactory.BaseEvent event =
            EventFactory.adapterEvent(state, getClass().getSimpleName());
        stateLogList.add(event);
        addBreadcrumb(state);
        if (adapterLogListener != null) {
            adapterLogListener.onLogEvent(event);
        }
    }

    public void saveErrorStatusLog(final String state, final AdError2 adError) {
        final EventFactory.BaseEvent event =
            EventFactory.adapterErrorEvent(state, getClass().getSimpleName(), adError);
        stateLogList.add(event);
        addBreadcrumb(state, adError);
        if (adapterLogListener != null) {
            adapterLogListener.onLogEvent(event);
        }
    }

    /**
     * Starts as DESTROYED, so isActive is false and adError does nothing until internalRequestAd
     * sets REQUESTED.
     */
    public String state = "DESTROYED";

    public String getState() {
        return state;
    }

    /**
     * Sets the state and stamps its time. LOADED also cancels the timeout. Any state outside
     * REQUESTED, LOADED and RENDERED clears all three timestamps and cancels the timeout as well.
     */
    public void saveMajorStateLog(final String state) {
        this.state = state;
        final long stateTime = System.currentTimeMillis();
        switch (state) {
            case "REQUESTED":
                requestedTimeMillis = stateTime;
                break;
            case "LOADED":
                loadedTimeMillis = stateTime;
                timeoutAction.cancel();
                break;
            case "RENDERED":
                renderedTimeMillis = stateTime;
                break;
            default:
                requestedTimeMillis = null;
                loadedTimeMillis = null;
                renderedTimeMillis = null;
                timeoutAction.cancel();
                break;
        }
        addBreadcrumb(state);
        final EventFactory.BaseEvent event =
            EventFactory.adapterEvent(state, getClass().getSimpleName());
        stateLogList.add(event);
        if (adapterLogListener != null) {
            adapterLogListener.onLogEvent(event);
        }
    }

    public Long requestedTimeMillis = null;
    public Long loadedTimeMillis = null;
    public Long renderedTimeMillis = null;
    /**
     * Set on a click, then read and reset to -1 in the view-change callback; -1 is the no-click
     * sentinel.
     */
    public final AtomicLong clickTimeMillis = new AtomicLong(-1);

    public void destroy() {
        // DESTROYED is logged before the log listener is cleared, so the listener still receives
        // this last event.
        saveMajorStateLog("DESTROYED");
        if (viewObserver != null) {
            stopViewObserver();
        }
        adapterLogListener = null;
    }

    public final boolean isActive() {
        return !state.equals("DESTROYED");
    }

    /**
     * Time since RENDERED, or 0 when no render time is recorded.
     */
    public long getStartErrorTimeMillis() {
        return renderedTimeMillis != null ? (System.currentTimeMillis() - renderedTimeMillis) : 0;
    }

    public long getLoadErrorTimeMillis() {
        return requestedTimeMillis != null ? (System.currentTimeMillis() - requestedTimeMillis) : 0;
    }

    /**
     * Request-to-load latency: requested at 1000 and loaded at 1250 gives 250. It is 0 if either
     * timestamp is unset.
     */
    public long getAckImpressionTimeMillis() {
        return loadedTimeMillis != null && requestedTimeMillis != null ?
            loadedTimeMillis - requestedTimeMillis : 0;
    }

    public String getAdProviderName() {
        return ad.getAdProviderName();
    }

    public final String getAdapterName() {
        return getClass().getSimpleName();
    }

    public abstract void doRequestAd();

    public void setAdapterLogListener(LogEventListener adapterLogListener) {
        this.adapterLogListener = adapterLogListener;
    }

    public ClickHandler getClickHandler() {
        if (clickHandler != null) {
            return clickHandler;
        }
        return InternalSdk.INSTANCE.getSdkProperties().getClickHandler();
    }

    /**
     * A null result makes the view-change callback skip visibility notifications;
     * GfpBannerAdAdapter returns its own listener.
     */
    public StateListener getUserShowInterestListener() {
        return null;
    }

    /**
     * Read when the observer is built, and it switches on the 1px and full-visibility events for
     * that observer's lifetime.
     */
    public boolean hasAdditionalImpressionEvents() {
        return false;
    }

    public final void internalRequestAd() {
        // REQUESTED is set first, so an error from preRequestAd or from the timeout is routed by
        // adError as a load error.
        saveMajorStateLog("REQUESTED");
        try {
            preRequestAd();
        } catch (final Exception e) {
            adError(AdError2
                .create(ErrorCode.LOAD_PARAM_ERROR,
                    "GFP_RECEIVED_INVALID_PROPERTY",
                    e.getMessage()
                )
            );
            return;
        }
        // A timeout of 0 or less means no timeout is armed. Otherwise adError fires with TIMEOUT
        // status unless LOADED or stopAllAction cancels it first.
        final long timeout = adInfo.getTimeout();
        if (timeout > 0) {
            timeoutAction.schedule(timeout, () -> adError(AdError2
                .create(ErrorCode.LOAD_NO_FILL_ERROR,
                    "GFP_ADAPTER_LOAD_TIMEOUT",
                    String.format("%s failed to respond in a timely manner.", getAdapterName()),
                    AdStatus.TIMEOUT
                )
            ));
        }
        doRequestAd();
    }

    public void onAttached() {
    }

    public void onImpress1px() {
    }

    public void onActiveView() {
    }

    public void preRequestAd() throws Exception {
        // Subclasses overriding this must call super, because internalRequestAd reads adInfo right
        // after this returns.
        this.adInfo = Preconditions.checkNotNull(ad.getAdInfo(), "AdInfo is null.");
    }

    public final void startViewObserver(final View view) {
        // Only the first call builds the observer and its callbacks; later calls just retarget it
        // to the new view.
        if (viewObserver == null) {
            viewObserver = ViewObserverUtils
                .observe(view, (prev, curr) -> {
                        Logger.log(TAG, "ViewObserver: onAttached");
                        onAttached();
                    }
                )
                .onPixels(1, 0L, (prev, curr) -> {
                        Logger.log(TAG, "ViewObserver: onImpress1px");
                        onImpress1px();
                        if (hasAdditionalImpressionEvents()) {
                            fireVImp1pxEvent();
                        }
                    }
                )
                .onActive(activeViewImpressionType.getVisibleRatio(),
                    activeViewImpressionType.getVisibleTimeMillis(), (prev, curr) -> {
                        Logger.log(TAG, "ViewObserver: onActiveView");
                        onActiveView();
                    }
                );
            if (hasAdditionalImpressionEvents()) {
                // At full visibility the observer reports which of the dwell times 0 and 1000 ms
                // have been met, and each one maps to its own event.
                viewObserver.onTimeRanges(
                    1.0,
                    new HashSet<>(Arrays.asList(0L, VIEW_100P_DURATION_MILLIS)),
                    new ViewObserverCallback<ViewObserverEntry>() {
                        @Override
                        public void onFulfilled(ViewObserverEntry prev, ViewObserverEntry curr) {
                        }

                        @Override
                        public void onFulfilled(Set<Long> fulfilledTimes) {
                            if (fulfilledTimes.contains(0L)) {
                                fireVImp100Event();
                            }
                            if (fulfilledTimes.contains(VIEW_100P_DURATION_MILLIS)) {
                                fireVImp100pEvent();
                            }
                        }
                    }
                );
            }
            // Captured once here, so a listener that changes after the observer is built is not
            // seen.
            final StateListener userShowInterestListener = getUserShowInterestListener();
            // Reports a bounce once the view becomes visible again after a click.
            viewObserver.onViewChanged((prev, curr) -> {
                    if (userShowInterestListener != null) {
                        notifyUserShowInterest(userShowInterestListener, prev, curr);
                    }
                    final long clickTime = clickTimeMillis.get();
                    // Only a hidden-to-visible transition counts, and resetting to -1 limits it to
                    // one bounce per click. A click at 10000 and a return at 13500 reports 3500.
                    if (!prev.isVisible() && curr.isVisible() && clickTime != -1) {
                        clickTimeMillis.set(-1);
                        fireBounceEvent(System.currentTimeMillis() - clickTime);
                    }
                }
            );
            viewObserver.setActivateOnBackground(activateObservingOnBackground);
        } else {
            // Reuses the existing callbacks; only the view and the background flag change.
            viewObserver.updateView(view, activateObservingOnBackground);
        }
    }

    public static void notifyUserShowInterest(final StateListener listener,
        final ViewObserverEntry prev,
        final ViewObserverEntry curr
    ) {
        // Sends the current visibility on every view change, not only on transitions.
        listener.onStateChanged(curr.isVisible());
    }

    public final void pauseViewObserver() {
        if (viewObserver != null) {
            viewObserver.pause();
        }
    }

    public final void stopViewObserver() {
        if (viewObserver != null) {
            // Released and nulled so that the next startViewObserver call builds a fresh observer,
            // whereas pauseViewObserver keeps the instance.
            viewObserver.release();
            viewObserver = null;
        }
    }

    public void stopAllAction() {
        // adError calls this before dispatching; subclasses may override it to stop more work.
        timeoutAction.cancel();
    }

    public final void fireVImp1pxEvent() {
        Logger.log(TAG, createEventLogMessage("fireVImp1pxEvent"));
        // Each fire method logs first and then drops the event if the adapter is already
        // destroyed.
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_1PX");
            eventReporter
                .onViewableImpression1Px(new EventReporterQueries.Builder().setCreativeType(AdFormat.NATIVE).build());
        }
    }

    public final void fireVImp100Event() {
        Logger.log(TAG, createEventLogMessage("fireVImp100Event"));
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_100");
            eventReporter
                .onViewableImpression100(new EventReporterQueries.Builder().setCreativeType(AdFormat.NATIVE).build());
        }
    }

    public final void fireVImp100pEvent() {
        Logger.log(TAG, createEventLogMessage("fireVImp100pEvent"));
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_100P");
            eventReporter
                .onViewableImpression100Plus(new EventReporterQueries.Builder().setCreativeType(AdFormat.NATIVE).build());
        }
    }

    public final void fireBounceEvent(final long dwellTimeMillis) {
        Logger.log(TAG, createEventLogMessage("fireBounceEvent: " + dwellTimeMillis));
        if (isActive()) {
            saveStateLog("OCCURRED_BOUNCE");
            eventReporter
                .onBounce(new EventReporterQueries.Builder().setBounceBackTimeMillis(dwellTimeMillis).build());
        }
    }

    public String createEventLogMessage(String eventName) {
        // An adapter class MyAdapter gives "MyAdapter(isActive=true): adLoaded " with a trailing
        // space.
        return String.format("%s(isActive=%b): %s ", getAdapterName(), isActive(), eventName);
    }
}

/*
 * Base for rewarded ad adapters. requestAd stores the options, click handler and listener, then
 * starts the request. The event methods turn provider callbacks into state logs, event reports and
 * listener calls, mostly only while isActive() is true. A successful load starts an expiration
 * timer on the main looper unless the subclass delay is -1. The timer, adExpired, a prior showAd
 * or an inactive adapter each make isAdInvalidated true. showAd succeeds once: it cancels the
 * timer and sets the shown flag, and later calls report a rendering error. stopAllAction and
 * destroy cancel the timer so expiry cannot fire afterwards.
 */
package com.naver.gfpsdk.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import ads.core.AdError2;
import ads.core.AdParam;
import ads.core.AdStatus;
import ads.core.ErrorCode;
import ads.core.RewardItem;
import ads.core.RewardedAdOptions;

import app.ads3.Ad;
import app.ads3.AdFormat;
import app.ads3.EventReporterQueries;
import app.ads3.ImpressionTracker;
import app.ads3.RewardedAdMutableParam;

import ads.util.Logger;

import app.util.DelayedCallback;
import app.util.Preconditions;

public abstract class GfpRewardedAdAdapter extends GfpAdAdapter {

    public static final String TAG = GfpRewardedAdAdapter.class.getSimpleName();

    /**
     * The value getExpirationDelay returns to switch off the expiration timer in adLoaded.
     */
    protected static final Long INVALID_EXPIRE_TIME = -1L;

    /**
     * Same -1 value as INVALID_EXPIRE_TIME, under a name for elapsed times.
     */
    protected static final Long INVALID_ELAPSED_TIME = INVALID_EXPIRE_TIME;

    /**
     * Set through markExpired when the timer fires, or directly by adExpired; nothing here resets
     * it to false.
     */
    public final AtomicBoolean expired = new AtomicBoolean(false);

    /**
     * Set by the first successful showAd and not reset in this class, so any later showAd fails.
     */
    protected AtomicBoolean showAdCalled = new AtomicBoolean(false);

    /**
     * Runs markExpired through a main-looper handler; scheduled in adLoaded and cancelled by
     * showAd, stopAllAction and destroy.
     */
    public final DelayedCallback expirationTimer = new DelayedCallback(new Handler(Looper.getMainLooper()));

    protected RewardedAdOptions rewardedAdOptions;

    public RewardedAdapterListener adapterListener;

    public GfpRewardedAdAdapter(Context context, AdParam adParam, Ad ad,
                                ImpressionTracker impressionTracker, Bundle extraParameters) {
        super(context, adParam, ad, impressionTracker, extraParameters);
    }

    /**
     * Delay handed to expirationTimer after load, or INVALID_EXPIRE_TIME for no expiry; adLoaded
     * unboxes it, so it must not be null.
     */
    public abstract Long getExpirationDelay();

    public abstract boolean isLoaded();

    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        Preconditions.checkNotNull(rewardedAdOptions, "Rewarded ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(RewardedAdMutableParam rewardedAdMutableParam,
                                RewardedAdapterListener adapterListener) {
        // Fields are stored before internalRequestAd so the request sees them.
        rewardedAdOptions = rewardedAdMutableParam.getRewardedAdOptions();
        clickHandler = rewardedAdMutableParam.getClickHandler();
        this.adapterListener = adapterListener;
        internalRequestAd();
    }

    public void adExpired() {
        // Marks the ad expired without the warning that markExpired logs.
        expired.set(true);
    }

    @Override
    public void stopAllAction() {
        super.stopAllAction();
        // Cancelling here keeps markExpired from firing after all actions stop.
        expirationTimer.cancel();
    }

    @Override
    public void destroy() {
        super.destroy();
        expirationTimer.cancel();
        adapterListener = null;
    }

    public boolean isAdInvalidated() {
        // Example: an active, loaded, unshown ad returns false until the timer fires, adExpired
        // runs, or showAd succeeds.
        return expired.get() || !isActive() || showAdCalled.get();
    }

    public boolean showAd(Activity activity) {
        // adAttached runs before the repeat check, so while active each call logs ATTACHED and
        // RENDERED and sends the attached report.
        adAttached();
        // A repeat call reports REWARDED_RENDERING_ERROR through adError and returns false,
        // leaving the flags as they are.
        if (showAdCalled.get()) {
            adError(AdError2.create(
                    ErrorCode.REWARDED_RENDERING_ERROR,
                    "GFP_FAILED_TO_RENDER_REWARDED_AD",
                    String.format("%s has already been tried or shown.", getClass().getSimpleName())));
            return false;
        }

        // Cancelling first keeps the ad from being marked expired while it is being shown.
        expirationTimer.cancel();
        showAdCalled.set(true);

        return true;
    }

    private void markExpired() {
        // Locale.US keeps the number formatting of this log line fixed.
        Logger.warn(TAG,
                String.format(Locale.US, "%s expired since it was not shown within %d seconds of it being loaded.",
                        getClass().getSimpleName(), getExpirationDelay()));

        expired.set(true);
    }

    //region Event for ad

    public final void adAttached() {
        Logger.debug(TAG, createEventLogMessage("adAttached"));

        if (isActive()) {
            saveStateLog("ATTACHED");
            // For rewarded ads, attaching is also where the major RENDERED state is recorded.
            saveMajorStateLog("RENDERED");

            eventReporter.onAttached(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .build());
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

            eventReporter.onAckImpression(new EventReporterQueries.Builder()
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(getCreativeType())
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(AdStatus.NORMAL)
                    .build());

            // The listener hears of the load before the expiration timer is scheduled.
            getAdapterListener().onAdLoaded(this);

            // Example: a delay of -1 skips scheduling, and any other value is passed to the timer
            // as it is.
            if (getExpirationDelay().longValue() != INVALID_EXPIRE_TIME) {
                expirationTimer.schedule(getExpirationDelay(), this::markExpired);
            }
        }
    }

    @Override
    public void adLoadError(AdError2 error) {
        // Reported and forwarded even when the adapter is not active.
        eventReporter.onLoadError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());

        getAdapterListener().onAdFailedToLoad(this, error);
    }

    public final void adStarted() {
        Logger.debug(TAG, createEventLogMessage("adStarted"));

        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");

            eventReporter.onRenderedImpression(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .build());

            getAdapterListener().onAdStarted(this);
        }
    }

    public final void adViewableImpression() {
        Logger.debug(TAG, createEventLogMessage("adViewableImpression"));

        if (isActive()) {
            // Viewable impressions are reported but not passed to the listener.
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");

            eventReporter.onViewableImpression(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .build());
        }
    }

    @Override
    public void adStartError(AdError2 error) {
        eventReporter.onStartError(new EventReporterQueries.Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());

        getAdapterListener().onAdFailedToShow(this, error);
    }

    public final void adCompleted(RewardItem reward) {
        // reward is read for this log before the active check, so it must be non-null on every
        // call.
        Logger.debug(TAG, createEventLogMessage(
                String.format(Locale.getDefault(), "adCompleted: type[%s], amount[%d]", reward.getType(), reward.getAmount())));

        if (isActive()) {
            saveStateLog("COMPLETED");

            eventReporter.onCompleted(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .build());

            getAdapterListener().onAdCompleted(this, reward);
        }
    }

    public final void adClosed(Long elapsedTimeMills) {
        Logger.debug(TAG, createEventLogMessage("adClosed"));

        if (isActive()) {
            saveStateLog("CLOSED");

            // elapsedTimeMills goes into the closed report unchanged.
            eventReporter.onClosed(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .setElapsedTimeMillis(elapsedTimeMills)
                    .build());

            getAdapterListener().onAdClosed(this);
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
                    .setCreativeType(getCreativeType())
                    .build());

            getAdapterListener().onAdClicked(this);
        }
    }

    //endregion

    //region Getter

    public final RewardedAdapterListener getAdapterListener() {
        // Null before requestAd or after destroy; a stored do-nothing listener takes its place so
        // later events still have a target.
        if (adapterListener == null) {
            adapterListener = new RewardedAdapterListener() {
                @Override
                public void onAdLoaded(GfpRewardedAdAdapter adapter) {
                }

                @Override
                public void onAdFailedToLoad(GfpRewardedAdAdapter adapter, AdError2 error) {
                }

                @Override
                public void onAdFailedToShow(GfpRewardedAdAdapter adapter, AdError2 error) {
                }

                @Override
                public void onAdStarted(GfpRewardedAdAdapter adapter) {
                }

                @Override
                public void onAdClicked(GfpRewardedAdAdapter adapter) {
                }

                @Override
                public void onAdCompleted(GfpRewardedAdAdapter adapter, RewardItem reward) {
                }

                @Override
                public void onAdClosed(GfpRewardedAdAdapter adapter) {
                }
            };
        }
        return adapterListener;
    }

    public AdFormat getCreativeType() {
        // The creative type is looked up case-insensitively from the ad's own type string, rather
        // than fixed as NATIVE or VIDEO.
        return AdFormat.findIgnoreCase(ad.getCreativeType());
    }

    //endregion
}

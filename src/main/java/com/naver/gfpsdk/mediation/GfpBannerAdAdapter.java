/*
 * Banner specialisation of the adapter base. requestAd stores the per-request options and the
 * listener, then starts the shared request flow. A concrete subclass supplies the view and size
 * and calls adLoaded, adClicked and the similar hooks; each checks isActive, records a state
 * event, reports to the event tracker and forwards to the BannerAdapterListener. Visibility
 * callbacks from the base observer become attached, rendered and viewable impressions. destroy
 * clears the listener, so later callbacks go to a no-op one.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.util.Preconditions;

import java.util.Map;

import ads.core.AdError2;
import app.ads3.AdSize2;
import ads.core.AdSizeType;
import ads.core.BannerAdOptions;
import ads.core.ErrorCode;
import ads.core.ExtraParams;
import ads.core.AdParam;
import ads.core.StateListener;
import ads.core.AdStatus;

import app.ads3.BannerAdMutableParam;
import app.ads3.AdFormat;
import app.ads3.EventReporterQueries;
import app.ads3.ImpressionTracker;
import app.ads3.Ad;

import ads.util.Logger;

public abstract class GfpBannerAdAdapter extends GfpAdAdapter {

    public static final String BANNER_TAG = GfpBannerAdAdapter.class.getSimpleName();

    /**
     * These fields are filled from BannerAdOptions in requestAd before the request starts.
     */
    protected AdSizeType layoutType;
    protected ExtraParams hostParam;
    protected StateListener userShowInterestListener;
    protected BannerAdOptions bannerAdOptions;
    /**
     * Cleared on destroy; callers go through getAdapterListener, which replaces null with a no-op
     * listener.
     */
    public BannerAdapterListener adapterListener;

    public GfpBannerAdAdapter(final Context context,
        final AdParam adParam,
        final Ad ad,
        final ImpressionTracker eventReporter,
        final Bundle extraParameters
    ) {
        super(context, adParam, ad, eventReporter, extraParameters);
    }

    @Override
    public StateListener getUserShowInterestListener() {
        return userShowInterestListener;
    }

    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        Preconditions.checkNotNull(bannerAdOptions, "Banner ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(final BannerAdMutableParam mutableParam,
        final BannerAdapterListener adapterListener
    ) {
        // Every per-request field must be stored before internalRequestAd, because preRequestAd
        // checks them and startViewObserver reads the background flag.
        this.adapterListener = adapterListener;
        bannerAdOptions = mutableParam.getBannerAdOptions();
        clickHandler = mutableParam.getClickHandler();
        userShowInterestListener = mutableParam.getUserShowInterestListener();
        layoutType = bannerAdOptions.getLayoutType();
        hostParam = bannerAdOptions.getExtraParams();
        activateObservingOnBackground = bannerAdOptions.isActivateObservingOnBackground();
        internalRequestAd();
    }

    @Override
    public void adStartError(AdError2 adError) {
        // Bundle.getLong gives 0 when no ad call response time was stored.
        eventReporter.onStartError(new EventReporterQueries.Builder()
            .setElapsedTimeMillis(getStartErrorTimeMillis())
            .setError(adError)
            .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
            .build());
        getAdapterListener().onStartError(this, adError);
    }

    @Override
    public void adLoadError(AdError2 adError) {
        eventReporter.onLoadError(new EventReporterQueries.Builder()
            .setElapsedTimeMillis(getLoadErrorTimeMillis())
            .setError(adError)
            .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
            .build());
        getAdapterListener().onLoadError(this, adError);
    }

    public final void adLoaded() {
        Logger.log(BANNER_TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            // A missing view goes through adError while the state is still REQUESTED, so it
            // surfaces as a load error.
            if (getAdView() == null) {
                adError(AdError2
                    .create(ErrorCode.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        "Banner ad view is null."
                    ));
                return;
            }
            // LOADED cancels the timeout and stamps the load time. RENDERED follows at once, so
            // start errors are timed from here.
            saveMajorStateLog("LOADED");
            saveMajorStateLog("RENDERED");
            // The observer is attached before the caller is notified, so visibility tracking
            // begins as soon as the view is handed out.
            startViewObserver(getAdView());
            eventReporter
                .onAckImpression(new EventReporterQueries.Builder()
                    .setCreativeType(AdFormat.BANNER)
                    .setBannerAdSize(getAdSize())
                    .setElapsedTimeMillis(getAckImpressionTimeMillis())
                    .setAdCallResTimeMillis(extraParameters.getLong(ADCALL_RES_TIME))
                    .setEventTrackingStatType(AdStatus.NORMAL)
                    .build());
            getAdapterListener().onAdLoaded(this, getAdView(), getAdSize());
        }
    }

    @Override public void onAttached() {
        adAttached();
    }

    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    @Override
    public final void onImpress1px() {
        // Subclasses that report impressions themselves return true from hasImpressionCallback to
        // skip this automatic rendered impression.
        if (!hasImpressionCallback()) {
            adRenderedImpression();
        }
    }

    public final void adAttached() {
        Logger.log(BANNER_TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.onAttached(new EventReporterQueries.Builder()
                .setCreativeType(AdFormat.BANNER)
                .setBannerAdSize(getAdSize())
                .build());
        }
    }

    public boolean hasImpressionCallback() {
        return false;
    }

    /**
     * Runs when the active-view threshold is met; this path, not the 1px event, is the one that
     * reaches onAdImpression.
     */
    public boolean adViewableImpression() {
        Logger.log(BANNER_TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter
                .onViewableImpression(new EventReporterQueries.Builder().setCreativeType(AdFormat.BANNER).setBannerAdSize(getAdSize())
                    .build());
            getAdapterListener().onAdImpression(this);
            return true;
        }
        return false;
    }

    public boolean adRenderedImpression() {
        Logger.log(BANNER_TAG, createEventLogMessage("adRenderedImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter
                .onRenderedImpression(new EventReporterQueries.Builder().setCreativeType(AdFormat.BANNER).setBannerAdSize(getAdSize())
                    .build());
            return true;
        }
        return false;
    }

    @Override public final void adClicked() {
        Logger.log(BANNER_TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            // super stores the click time that bounce detection later uses.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter
                .onClicked(new EventReporterQueries.Builder().setCreativeType(AdFormat.BANNER)
                    .setBannerAdSize(getAdSize()).build());
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * Unlike most of the other event hooks, this one is not final, so subclasses may override it.
     */
    public void adMuted() {
        Logger.log(BANNER_TAG, createEventLogMessage("adMuted"));
        if (isActive()) {
            saveStateLog("MUTED");
            eventReporter.onMuted(new EventReporterQueries.Builder()
                .setCreativeType(AdFormat.BANNER).setBannerAdSize(getAdSize()).build());
            getAdapterListener().onAdMuted(this);
        }
    }

    public final void adMetaChanged(final Map<String, String> meta) {
        Logger.log(BANNER_TAG, createEventLogMessage("adMetaChanged") + meta);
        if (isActive()) {
            getAdapterListener().onAdMetaChanged(this, meta);
        }
    }

    public final void adSizeChanged() {
        Logger.log(BANNER_TAG, createEventLogMessage("adSizeChanged") + getAdSize());
        // Reads getAdSize at call time, so subclasses should update the size before calling this.
        if (isActive()) {
            getAdapterListener().onAdSizeChanged(this, getAdSize());
        }
    }

    /**
     * Logged as a minor event, so the state stays REQUESTED and the timeout keeps running.
     */
    public final void adRequested() {
        Logger.log(BANNER_TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // After this, getAdapterListener installs a no-op listener if any callback still arrives.
        adapterListener = null;
    }

    public abstract AdSize2 getAdSize();

    public abstract View getAdView();

    /**
     * Lazily stores a no-op listener when none is set, for example before requestAd or after
     * destroy, so the result is never null.
     */
    public final BannerAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new BannerAdapterListener() {
                @Override
                public void onAdLoaded(GfpBannerAdAdapter adapter, View adView, AdSize2 adSize
                ) {
                }

                @Override
                public void onLoadError(GfpBannerAdAdapter adapter, AdError2 adError
                ) {
                }

                @Override
                public void onStartError(GfpBannerAdAdapter adapter, AdError2 adError
                ) {
                }

                @Override
                public void onAdImpression(GfpBannerAdAdapter adapter
                ) {
                }

                @Override
                public void onAdClicked(GfpBannerAdAdapter adapter
                ) {
                }

                @Override
                public void onAdSizeChanged(GfpBannerAdAdapter adapter, AdSize2 adSize
                ) {
                }

                @Override
                public void onAdMuted(GfpBannerAdAdapter adapter
                ) {
                }

                @Override
                public void onAdMetaChanged(GfpBannerAdAdapter adapter, Map<String, String> meta
                ) {
                }
            };
        }
        return adapterListener;
    }
}

package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;

import ads.core.AdError2;
import ads.core.AdParam;

import app.ads3.Ad;
import app.ads3.ImpressionTracker;
import app.ads3.UnifiedAdMutableParam;

import app.util.Preconditions;

/**
 * Base for adapters that load either a banner view or a native ad in one request; the owner hears
 * both kinds through one CombinedAdapterListener.
 */
public abstract class GfpCombinedAdAdapter extends GfpAdAdapter {

    protected UnifiedAdMutableParam unifiedAdMutableParam;

    public CombinedAdapterListener adapterListener;

    public GfpCombinedAdAdapter(Context context, AdParam adParam, Ad ad,
                                ImpressionTracker impressionTracker, Bundle extraParameters) {
        super(context, adParam, ad, impressionTracker, extraParameters);
    }

    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        Preconditions.checkNotNull(unifiedAdMutableParam, "Unified ad mutable param is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(UnifiedAdMutableParam unifiedAdMutableParam,
                                CombinedAdapterListener adapterListener) {
        this.unifiedAdMutableParam = unifiedAdMutableParam;
        clickHandler = unifiedAdMutableParam.getClickHandler();
        this.adapterListener = adapterListener;
        internalRequestAd();
    }

    @Override
    public void adLoadError(AdError2 error) {
        if (adapterListener != null) {
            adapterListener.onLoadError(this, error);
        }
    }

    @Override
    public void adStartError(AdError2 error) {
        if (adapterListener != null) {
            adapterListener.onStartError(this, error);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        adapterListener = null;
    }
}

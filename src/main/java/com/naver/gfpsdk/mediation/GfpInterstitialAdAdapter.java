package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;

import ads.core.AdError2;
import ads.core.AdParam;

import app.ads3.Ad;
import app.ads3.ImpressionTracker;

/**
 * Base for interstitial adapters: load failures go to onAdFailedToLoad, show failures to
 * onAdFailedToShow of the InterstitialAdapterListener.
 */
public abstract class GfpInterstitialAdAdapter extends GfpAdAdapter {

    public InterstitialAdapterListener adapterListener;

    public GfpInterstitialAdAdapter(Context context, AdParam adParam, Ad ad,
                                    ImpressionTracker impressionTracker, Bundle extraParameters) {
        super(context, adParam, ad, impressionTracker, extraParameters);
    }

    @Override
    public void adLoadError(AdError2 error) {
        if (adapterListener != null) {
            adapterListener.onAdFailedToLoad(this, error);
        }
    }

    @Override
    public void adStartError(AdError2 error) {
        if (adapterListener != null) {
            adapterListener.onAdFailedToShow(this, error);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        adapterListener = null;
    }
}

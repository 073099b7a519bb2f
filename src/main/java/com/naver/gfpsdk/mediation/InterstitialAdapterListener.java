/*
 * Callbacks an interstitial adapter uses to report loading, starting, clicks and closing, with
 * separate errors for failed loading and failed showing.
 */
package com.naver.gfpsdk.mediation;

import ads.core.AdError2;

public interface InterstitialAdapterListener {
    void onAdLoaded(GfpInterstitialAdAdapter adapter);

    void onAdFailedToLoad(GfpInterstitialAdAdapter adapter, AdError2 loadAdError);

    void onAdStarted(GfpInterstitialAdAdapter adapter);

    void onAdClicked(GfpInterstitialAdAdapter adapter);

    void onAdClosed(GfpInterstitialAdAdapter adapter);

    void onAdFailedToShow(GfpInterstitialAdAdapter adapter, AdError2 startAdError);
}

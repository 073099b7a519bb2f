package com.naver.gfpsdk.mediation;

import ads.core.AdError2;

/**
 * Callbacks from an in-stream video adapter to its owner. Load errors and start errors are
 * reported separately.
 */
public interface VideoAdapterListener {
    void onAdLoaded(GfpVideoAdAdapter adapter);

    void onLoadError(GfpVideoAdAdapter adapter, AdError2 loadAdError);

    void onStartError(GfpVideoAdAdapter adapter, AdError2 startAdError);

    void onAdStarted(GfpVideoAdAdapter adapter);

    void onAdClicked(GfpVideoAdAdapter adapter);

    void onAdPaused(GfpVideoAdAdapter adapter);

    void onAdResumed(GfpVideoAdAdapter adapter);

    void onAdCompleted(GfpVideoAdAdapter adapter);

    void onAdSkipped(GfpVideoAdAdapter adapter);
}

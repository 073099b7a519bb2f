package com.naver.gfpsdk.mediation;

import core.AdError;

/**
 * Callbacks from a native adapter to its owner. Load errors and start errors are reported
 * separately.
 */
public interface NativeAdapterListener {
    void onAdLoaded(GfpNativeAdAdapter adapter, NativeNormalApi nativeNormalApi);

    void onLoadError(GfpNativeAdAdapter adapter, AdError loadAdError);

    void onStartError(GfpNativeAdAdapter adapter, AdError startAdError);

    void onAdClicked(GfpNativeAdAdapter adapter);

    void onAdImpression(GfpNativeAdAdapter adapter);

    void onAdMuted(GfpNativeAdAdapter adapter);
}

/*
 * Callbacks a normal native adapter uses to hand over its loaded NativeNormalApi and to report
 * load or start errors, clicks, impressions and muting.
 */
package com.naver.gfpsdk.mediation;

import ads.core.AdError2;

public interface NativeAdapterListener {
    void onAdLoaded(GfpNativeAdAdapter adapter, NativeNormalApi nativeNormalApi);

    void onLoadError(GfpNativeAdAdapter adapter, AdError2 loadAdError);

    void onStartError(GfpNativeAdAdapter adapter, AdError2 startAdError);

    void onAdClicked(GfpNativeAdAdapter adapter);

    void onAdImpression(GfpNativeAdAdapter adapter);

    void onAdMuted(GfpNativeAdAdapter adapter);
}

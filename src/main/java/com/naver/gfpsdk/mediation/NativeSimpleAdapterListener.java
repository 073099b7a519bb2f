/*
 * Callbacks that GfpNativeSimpleAdAdapter drives through getAdapterListener: the loaded
 * NativeSimpleApi, load and start errors, clicks, viewable impressions, expandable-ad events and
 * muting; a no-op implementation stands in when none is set.
 */
package com.naver.gfpsdk.mediation;

import ads.core.AdError2;
import ads.core.ExpandableAdEvent;

public interface NativeSimpleAdapterListener {
    void onAdLoaded(GfpNativeSimpleAdAdapter adapter, NativeSimpleApi nativeSimpleApi);
    void onLoadError(GfpNativeSimpleAdAdapter adapter, AdError2 loadAdError);
    void onStartError(GfpNativeSimpleAdAdapter adapter, AdError2 startAdError);
    void onAdClicked(GfpNativeSimpleAdAdapter adapter);
    void onAdImpression(GfpNativeSimpleAdAdapter adapter);
    void onExpandableAdEvent(GfpNativeSimpleAdAdapter adapter, ExpandableAdEvent expandableAdEvent);
    void onAdMuted(GfpNativeSimpleAdAdapter adapter);
}

/*
 * Callback contract for an adapter that can deliver either a native ad or a view with its size,
 * plus errors, impressions and clicks.
 */
package com.naver.gfpsdk.mediation;

import android.view.View;

import ads.core.AdError2;
import app.ads3.AdSize2;

public interface CombinedAdapterListener {

    /**
     * This onAdLoaded overload delivers a native ad; the next one delivers a view together with
     * its size.
     */
    void onAdLoaded(GfpCombinedAdAdapter adapter,
        NativeNormalApi nativeAd
    );

    void onAdLoaded(GfpCombinedAdAdapter adapter,
        View adView,
        AdSize2 adSize
    );

    void onLoadError(GfpCombinedAdAdapter adapter,
        AdError2 adError
    );

    void onStartError(GfpCombinedAdAdapter adapter,
        AdError2 adError
    );

    void onAdImpression(GfpCombinedAdAdapter adapter
    );

    void onAdClicked(GfpCombinedAdAdapter adapter
    );
}

/*
 * Callback contract through which a banner adapter reports load results, errors, impressions,
 * clicks, size, mute and metadata changes to its caller, passing the adapter itself on each call.
 */
package com.naver.gfpsdk.mediation;

import android.view.View;

import java.util.Map;

import ads.core.AdError2;
import app.ads3.AdSize2;

public interface BannerAdapterListener {

    void onAdLoaded(GfpBannerAdAdapter adapter,
        View adView,
        AdSize2 adSize
    );

    /**
     * Load and start errors are separate callbacks, and GfpAdAdapter.adError picks one based on
     * its current state.
     */
    void onLoadError(GfpBannerAdAdapter adapter,
        AdError2 adError
    );

    void onStartError(GfpBannerAdAdapter adapter,
        AdError2 adError
    );

    void onAdImpression(GfpBannerAdAdapter adapter
    );

    void onAdClicked(GfpBannerAdAdapter adapter
    );

    void onAdSizeChanged(GfpBannerAdAdapter adapter,
        AdSize2 adSize
    );

    void onAdMuted(GfpBannerAdAdapter adapter
    );

    void onAdMetaChanged(GfpBannerAdAdapter adapter,
        Map<String, String> meta
    );
}

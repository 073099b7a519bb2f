// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): loads one native ad of a unit. The stand-in has no ads: every load ends in a no-fill error.
package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.core.ad.AdError;

public class BuzzAdNative {
    public interface AdLoadListener {
        void onAdLoaded(NativeAd nativeAd);
        void onLoadFailed(AdError error);
    }

    private final String unitId;

    public BuzzAdNative(String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(NativeAdRequest request, AdLoadListener listener) {
        listener.onLoadFailed(new AdError(AdError.AdErrorType.NO_FILL));
    }
}

/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.interstitial;

import android.content.Context;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;

import java.util.Map;

public class AdPopcornSSPInterstitialAd {
    private IInterstitialEventCallbackListener listener;

    public AdPopcornSSPInterstitialAd(Context context) {}

    public void setPlacementId(String placementId) {}

    public void setPlacementAppKey(String appKey) {}

    public void setCurrentActivity(Context activity) {}

    public void setCustomExtras(Map<String, Object> extras) {}

    public void setInterstitialEventCallbackListener(IInterstitialEventCallbackListener listener) { this.listener = listener; }

    public void loadAd() {
        SSPErrorCode.postNoFill(code -> { if (listener != null) listener.OnInterstitialReceiveFailed(code); });
    }

    public void showAd() {
        SSPErrorCode.postNoFill(code -> { if (listener != null) listener.OnInterstitialOpenFailed(code); });
    }

    public boolean isLoaded() { return false; }

    public int getCurrentNetwork() { return 0; }

    public void onResume() {}

    public void onPause() {}

    public void destroy() { listener = null; }
}

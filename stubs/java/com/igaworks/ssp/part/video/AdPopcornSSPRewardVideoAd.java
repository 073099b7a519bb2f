/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.video;

import android.content.Context;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public class AdPopcornSSPRewardVideoAd {
    private IRewardVideoAdEventCallbackListener listener;

    public AdPopcornSSPRewardVideoAd(Context context) {}

    public void setPlacementId(String placementId) {}

    public void setPlacementAppKey(String appKey) {}

    public void setNetworkScheduleTimeout(int seconds) {}

    public void setRewardVideoAdEventCallbackListener(IRewardVideoAdEventCallbackListener listener) { this.listener = listener; }

    public void loadAd() {
        SSPErrorCode.postNoFill(code -> { if (listener != null) listener.OnRewardVideoAdLoadFailed(code); });
    }

    public void showAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> { if (listener != null) listener.OnRewardVideoAdOpenFalied(); });
    }

    public boolean isReady() { return false; }

    public int getCurrentNetwork() { return 0; }

    public void onPause() {}

    public void onResume() {}

    public void destroy() { listener = null; }
}

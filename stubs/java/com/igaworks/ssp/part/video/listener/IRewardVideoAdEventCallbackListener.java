/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.video.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IRewardVideoAdEventCallbackListener {
    void OnRewardVideoAdLoaded();
    void OnRewardVideoAdLoadFailed(SSPErrorCode errorCode);
    void OnRewardVideoAdOpened();
    void OnRewardVideoAdOpenFalied();
    void OnRewardVideoAdClosed();
    void OnRewardVideoAdClicked();
    void OnRewardVideoPlayCompleted(int adNetworkNo, boolean completed);
}

/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.video.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialVideoAdEventCallbackListener {
    void OnInterstitialVideoAdLoaded();
    void OnInterstitialVideoAdLoadFailed(SSPErrorCode errorCode);
    void OnInterstitialVideoAdOpened();
    void OnInterstitialVideoAdOpenFalied();
    void OnInterstitialVideoAdClosed();
    void OnInterstitialVideoAdClicked();
}

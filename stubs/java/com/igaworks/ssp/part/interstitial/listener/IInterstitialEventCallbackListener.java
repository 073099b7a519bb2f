/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialEventCallbackListener {
    void OnInterstitialLoaded();
    void OnInterstitialReceiveFailed(SSPErrorCode errorCode);
    void OnInterstitialOpened();
    void OnInterstitialOpenFailed(SSPErrorCode errorCode);
    void OnInterstitialClosed(int reason);
    void OnInterstitialClicked();
}

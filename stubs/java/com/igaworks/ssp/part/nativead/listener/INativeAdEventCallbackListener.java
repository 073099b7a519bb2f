/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp.part.nativead.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface INativeAdEventCallbackListener {
    void onNativeAdLoadSuccess();
    void onNativeAdLoadFailed(SSPErrorCode errorCode);
    void onImpression();
    void onClicked();
    default void onAdHidden() {}
}

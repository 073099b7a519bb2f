/* Stand-in for the Kakao AdFit SDK (not served by the registry): every load answers no fill. Only the members the tree calls. */
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();
    void onAdFailed(int errorCode);
    void onAdClicked();
}

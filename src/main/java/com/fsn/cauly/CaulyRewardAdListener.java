/*
 * Callbacks that report a CaulyRewardAd's load, show, click and close results.
 */
package com.fsn.cauly;

public interface CaulyRewardAdListener {
    void onClickRewardAd(CaulyRewardAd caulyRewardAd);

    void onClosedRewardAd(CaulyRewardAd caulyRewardAd);

    void onFailedToReceiveRewardAd(CaulyRewardAd caulyRewardAd, int errorCode, String message);

    void onReceiveRewardAd(CaulyRewardAd caulyRewardAd, boolean isReady);

    /**
     * Both show callbacks have empty defaults, so implementers need to provide only the other four
     * methods.
     */
    default void onFailedToShowRewardAd(CaulyRewardAd caulyRewardAd, int code, String message) {
    }

    default void onShowRewardAd(CaulyRewardAd ad) {
    }
}

package com.fsn.cauly;

/**
 * Only load, click and close must be implemented; show callbacks default to no-ops.
 */
public interface CaulyRewardAdListener {
    void onClickRewardAd(CaulyRewardAd caulyRewardAd);

    void onClosedRewardAd(CaulyRewardAd caulyRewardAd);

    void onFailedToReceiveRewardAd(CaulyRewardAd caulyRewardAd, int i, String str);

    void onReceiveRewardAd(CaulyRewardAd caulyRewardAd, boolean z);

    default void onFailedToShowRewardAd(CaulyRewardAd caulyInterstitialAd, int code, String message) {
    }

    default void onShowRewardAd(CaulyRewardAd ad) {
    }
}

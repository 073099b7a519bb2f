// Stand-in for BuzzAdBenefit (Buzzvil's benefit ad SDK, not served by Maven Central): a native ad's events.
package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

public interface NativeAdEventListener {
    void onImpressed(NativeAd nativeAd);
    void onClicked(NativeAd nativeAd);
    void onRewardRequested(NativeAd nativeAd);
    void onRewarded(NativeAd nativeAd, RewardResult rewardResult);
    void onParticipated(NativeAd nativeAd);
}

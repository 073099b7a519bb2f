package com.naver.gfpsdk.mediation;

import ads.core.AdError2;
import ads.core.RewardItem;

/**
 * Callbacks from a rewarded adapter to its owner. Load failures and show failures arrive through
 * separate methods; onAdCompleted carries the reward earned.
 */
public interface RewardedAdapterListener {
    void onAdLoaded(GfpRewardedAdAdapter adapter);

    void onAdFailedToLoad(GfpRewardedAdAdapter adapter, AdError2 loadAdError);

    void onAdFailedToShow(GfpRewardedAdAdapter adapter, AdError2 startAdError);

    void onAdStarted(GfpRewardedAdAdapter adapter);

    void onAdClicked(GfpRewardedAdAdapter adapter);

    void onAdCompleted(GfpRewardedAdAdapter adapter, RewardItem reward);

    void onAdClosed(GfpRewardedAdAdapter adapter);
}

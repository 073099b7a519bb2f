package ads.core

/**
 * Options of a rewarded ad request, carried by app.ads3.RewardedAdMutableParam.
 */
class RewardedAdOptions

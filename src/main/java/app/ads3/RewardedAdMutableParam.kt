package app.ads3

import ads.core.RewardedAdOptions
import ads.core.StateListener
import app.util.ClickHandler

/**
 * Bundles the rewarded options with a click handler and a listener, either of which may be null.
 */
data class RewardedAdMutableParam(
    val rewardedAdOptions: RewardedAdOptions,
    val clickHandler: ClickHandler?,
    val userShowInterestListener: StateListener?
)

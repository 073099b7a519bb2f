package ads.core

/**
 * The reward a completed rewarded ad grants: its type and amount.
 */
data class RewardItem(val type: String, val amount: Int)

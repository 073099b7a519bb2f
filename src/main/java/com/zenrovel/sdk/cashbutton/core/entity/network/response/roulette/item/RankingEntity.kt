package com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.item

/** A recent winner: who, what and when (null for the screen's own filler rows). */
data class RankingEntity(val nickname: String, val rewardText: String, val createDateTime: String?)

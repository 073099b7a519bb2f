package com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.item

/** One winner of a pick: who, what and when. */
data class WinnerEntity(val nickname: String, val rewardText: String, val createDateTime: String?)

package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** Whether the direct banner pays now, and how much. */
class ResCheckDirectBanner : EnvelopeSuccess() {
    var rewardable: Boolean = false
        private set
    var reward: Int = 0
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        rewardable = body.toBooleanValue("rewardable")
        reward = body.toIntValue("reward")
    }
}

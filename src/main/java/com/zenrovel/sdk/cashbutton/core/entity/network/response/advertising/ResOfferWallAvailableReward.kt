package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The total reward the offerwall still offers. */
class ResOfferWallAvailableReward : EnvelopeSuccess() {
    var totalAvailableReward: Int = 0
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        totalAvailableReward = body.toIntValue("totalAvailableReward")
    }
}

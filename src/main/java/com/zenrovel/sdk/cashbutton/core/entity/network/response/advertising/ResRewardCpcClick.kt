package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** A reward banner click: the click to confirm later and where it leads. */
class ResRewardCpcClick : EnvelopeSuccess() {
    var clickID: String = ""
        private set
    var landingUrl: String = ""
        private set
    var rewardAble: Boolean = false
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        clickID = body.toStringValue("clickID")
        landingUrl = body.toStringValue("landingUrl")
        rewardAble = body.toBooleanValue("rewardAble")
    }
}

package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** Taking part in a random reward ad: the click and where it leads. */
class ResRandomRewardParticipate : EnvelopeSuccess() {
    var clickID: String = ""
        private set
    var landingUrl: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        clickID = body.toStringValue("clickID")
        landingUrl = body.toStringValue("landingUrl")
    }
}

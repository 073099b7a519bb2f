package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The house banner (no reward): its script. */
class ResNoRewardCpc : EnvelopeSuccess() {
    var script: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        script = body.toStringValue("script")
    }
}

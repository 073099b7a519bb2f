package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The house banner (no reward): its script. */
class ResNoRewardCpc : EnvelopeSuccess() {
    var script: String = ""
        private set
    /** The banner's size (dp). */
    var width: Int = 0
        private set
    var height: Int = 0
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        script = body.toStringValue("script")
        width = body.toIntValue("width")
        height = body.toIntValue("height")
    }
}

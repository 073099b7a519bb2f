package com.zenrovel.sdk.cashbutton.core.entity.network.response.device

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** What the server knows of this device (read as raw text). */
class ResDeviceInfo : EnvelopeSuccess() {

    override fun makeBody(responseValue: String) {
        setResponseValue(responseValue)
    }
}

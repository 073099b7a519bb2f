package com.zenrovel.sdk.cashbutton.core.entity.network.response.verification

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** A checked code: whether another member holds the verified number. */
class ResVerify : EnvelopeSuccess() {
    var isInUse: Boolean = false
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        isInUse = body.toBooleanValue("isInUse")
    }
}

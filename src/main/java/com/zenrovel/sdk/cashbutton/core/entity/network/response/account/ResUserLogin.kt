package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess


/** A login's answer: the new access token. */
class ResUserLogin : EnvelopeSuccess() {
    var accessToken: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        accessToken = body.toStringValue("accessToken")
    }
}

package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The account found for a verified phone number: its email, else its recovery (member) code. */
class ResUserRecovery : EnvelopeSuccess() {
    var email: String = ""
        private set
    var recoveryCode: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        email = body.toStringValue("email")
        recoveryCode = body.toStringValue("recoveryCode")
    }
}

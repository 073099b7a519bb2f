package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess


/** The answer to a token check: whose token it is. */
class ResTokenVerify : EnvelopeSuccess() {
    var userID: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        userID = body.toStringValue("userID")
    }
}

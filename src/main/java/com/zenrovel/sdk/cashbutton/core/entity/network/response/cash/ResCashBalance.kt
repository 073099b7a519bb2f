package com.zenrovel.sdk.cashbutton.core.entity.network.response.cash

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess


/** The user's cash balance. */
class ResCashBalance : EnvelopeSuccess() {
    var balance: Int = 0
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        balance = body.toIntValue("balance")
    }
}

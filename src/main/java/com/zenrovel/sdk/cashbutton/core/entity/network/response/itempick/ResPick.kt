package com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** A pick taken (POST itempick/pick): the cash left and whether this entry won. */
class ResPick : EnvelopeSuccess() {
    var balance: Int = 0
        private set
    var isWin: Boolean = false
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        balance = body.toIntValue("balance")
        isWin = body.toBooleanValue("isWin")
    }
}

package com.zenrovel.sdk.cashbutton.core.entity.network.response.cash

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess


/**
 * The cash button's coin state: coins gathered on the button (coin), what can be saved now
 * (availableCoin), the cash added by the last save (accumulatedCash) and the cash balance.
 */
class ResCoinBalance : EnvelopeSuccess() {
    var coin: Int = 0
        private set
    var availableCoin: Int = 0
        private set
    var accumulatedCash: Int = 0
        private set
    var currentCash: Int = 0
        private set
    var balance: Int = 0
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        coin = body.toIntValue("coin")
        availableCoin = body.toIntValue("availableCoin")
        accumulatedCash = body.toIntValue("accumulatedCash")
        currentCash = body.toIntValue("currentCash")
        balance = body.toIntValue("balance")
    }
}

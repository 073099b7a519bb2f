package com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The outcome of one roulette spin: the cash won, the text to show, and the tickets left. */
class ResRoulettePlay : EnvelopeSuccess() {
    var reward: Int = 0
        private set
    var rewardText: String = ""
        private set
    var ticketQuantity: Int = 0
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        reward = body.toIntValue("reward")
        rewardText = body.toStringValue("rewardText")
        ticketQuantity = body.toIntValue("ticketQuantity")
    }
}

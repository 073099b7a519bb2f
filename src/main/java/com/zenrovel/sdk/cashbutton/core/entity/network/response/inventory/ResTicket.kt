package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** A ticket type's state: how many the user holds and how many can still be received. */
class ResTicket : EnvelopeSuccess() {
    var ticketCount: Int = 0
        private set
    var receivableQuantity: Int = 0
        private set
    var needAgeVerification: Boolean = false
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        ticketCount = body.toIntValue("ticketCount")
        receivableQuantity = body.toIntValue("receivableQuantity")
        needAgeVerification = body.toBooleanValue("needAgeVerification")
    }
}

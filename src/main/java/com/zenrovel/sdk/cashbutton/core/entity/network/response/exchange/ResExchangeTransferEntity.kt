package com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** An exchange of cash into the host app's points: its transaction. */
class ResExchangeTransferEntity : EnvelopeSuccess() {
    var transactionID: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        transactionID = body.toStringValue("transactionID")
    }
}

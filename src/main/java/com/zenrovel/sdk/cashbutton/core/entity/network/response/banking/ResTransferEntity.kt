package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** A transfer done (POST banking/transfer): the cash left. */
class ResTransferEntity : EnvelopeSuccess() {
    var balance: Int = 0
        private set

    override fun makeBody(responseValue: String) {
        balance = json(responseValue).toIntValue("balance")
    }
}

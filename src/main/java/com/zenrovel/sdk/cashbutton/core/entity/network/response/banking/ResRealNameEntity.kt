package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** An account's holder, as the bank names it (GET banking/real-name). */
class ResRealNameEntity : EnvelopeSuccess() {
    var bankCode: String = ""
        private set
    var accountNumber: String = ""
        private set
    var accountName: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        bankCode = body.toStringValue("bankCode")
        accountNumber = body.toStringValue("accountNumber")
        accountName = body.toStringValue("accountName")
    }
}

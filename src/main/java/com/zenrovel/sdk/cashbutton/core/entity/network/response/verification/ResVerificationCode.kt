package com.zenrovel.sdk.cashbutton.core.entity.network.response.verification

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** A code sent to the phone number: the check's ID, and whether another member holds the number. */
class ResVerificationCode : EnvelopeSuccess() {
    var verificationID: String = ""
        private set
    var isInUse: Boolean = false
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        verificationID = body.toStringValue("verificationID")
        isInUse = body.toBooleanValue("isInUse")
    }
}

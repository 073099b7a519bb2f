package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** A link's answer: the access token of the linked account. */
class ResUserLink : EnvelopeSuccess() {
    var accessToken: String = ""
        private set

    override fun makeBody(responseValue: String) {
        accessToken = json(responseValue).toStringValue("accessToken")
    }
}

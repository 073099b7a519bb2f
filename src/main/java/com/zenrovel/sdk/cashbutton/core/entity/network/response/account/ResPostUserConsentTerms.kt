package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toLongValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

import org.joda.time.DateTime

/** The user's consent to give the host app its profile: given or not, and since when. */
class ResPostUserConsentTerms : EnvelopeSuccess() {
    var agreement: Boolean = false
        private set
    var applyDateTime: DateTime = DateTime(0L)
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        agreement = body.toBooleanValue("agreement")
        applyDateTime = DateTime(body.toLongValue("applyDateTime"))
    }
}

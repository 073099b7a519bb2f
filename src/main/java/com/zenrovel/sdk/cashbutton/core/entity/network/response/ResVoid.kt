package com.zenrovel.sdk.cashbutton.core.entity.network.response

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess


/** An answer whose body the SDK doesn't read. */
class ResVoid : EnvelopeSuccess() {
    override fun makeBody(responseValue: String) = setResponseValue(responseValue)
}

package com.zenrovel.sdk.cashbutton.core.entity.network.response.app

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** Whether the install referrer is still to be sent. */
class ResReferrer : EnvelopeSuccess() {
    var needUpdate: Boolean = false
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        needUpdate = body.toBooleanValue("needUpdate")
    }
}

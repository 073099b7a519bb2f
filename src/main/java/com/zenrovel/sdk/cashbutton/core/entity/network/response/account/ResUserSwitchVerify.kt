package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** Whether the account can be switched to the host's account. */
class ResUserSwitchVerify : EnvelopeSuccess() {
    var switchAvailable: Boolean = false
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        switchAvailable = body.toBooleanValue("switchAvailable")
    }
}

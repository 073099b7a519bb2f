package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** Whether the host app's own (external) offerwall is offered, and its list (GET advertising/offerwalls/external). */
class ResExternal : EnvelopeSuccess() {
    var useExternal: Boolean = false
        private set
    var dataString: String? = null
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        useExternal = body.toBooleanValue("useExternal")
        dataString = body.optJSONArray("outList")?.toString()
    }
}

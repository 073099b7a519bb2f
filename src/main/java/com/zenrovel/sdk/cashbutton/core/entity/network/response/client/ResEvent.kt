package com.zenrovel.sdk.cashbutton.core.entity.network.response.client

import com.zenrovel.sdk.cashbutton.core.extension.toJSONObjectValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

import org.json.JSONObject

/** The next event the server has for this client (polled), if any. */
class ResEvent : EnvelopeSuccess() {
    data class OnEvent(val event: String, val data: JSONObject?)

    var onEvent: OnEvent? = null
        private set

    override fun makeBody(responseValue: String) {
        onEvent = json(responseValue).toJSONObjectValue("onEvent")?.let {
            OnEvent(it.toStringValue("event"), it.toJSONObjectValue("data"))
        }
    }
}

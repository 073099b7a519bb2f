package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.client.ResEvent
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The events the server holds for this client, polled while the app is in front. */
internal object ApiClient {
    fun getEvent(callback: IEnvelopeCallback<ResEvent>) {
        Envelope(Envelope.MethodType.GET, "/client/event").enqueue(ResEvent::class.java, callback)
    }
}

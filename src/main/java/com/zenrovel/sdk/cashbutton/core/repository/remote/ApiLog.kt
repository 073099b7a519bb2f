package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

import org.json.JSONObject

/** Event logs and crash reports. */
internal object ApiLog {
    fun postLog(eventKey: String, params: JSONObject, callback: IEnvelopeCallback<ResVoid>) {
        val fields = HashMap<String, Any?>()
        params.keys().forEach { fields[it] = params.opt(it) }
        Envelope(Envelope.MethodType.POST, "/log/event", body = mapOf("eventKey" to eventKey, "params" to fields))
            .enqueue(ResVoid::class.java, callback)
    }

    fun postCrash(subject: String, message: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/log/crash", body = mapOf("subject" to subject, "message" to message))
            .enqueue(ResVoid::class.java, callback)
    }
}

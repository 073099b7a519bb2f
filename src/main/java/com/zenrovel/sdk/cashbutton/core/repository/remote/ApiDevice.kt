package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.device.ResDeviceInfo
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** What the device reports of itself (the emulator check). */
internal object ApiDevice {
    fun getDeviceInfo(callback: IEnvelopeCallback<ResDeviceInfo>) {
        Envelope(Envelope.MethodType.GET, "/device/info").enqueue(ResDeviceInfo::class.java, callback)
    }

    fun postDeviceInfo(body: Map<String, Any?>, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/device/info", body = body).enqueue(ResVoid::class.java, callback)
    }
}

package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUse
import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUser
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The user's reward box (poppop-box): its state, and opening it. */
internal object ApiPopPopBox {
    fun getPopPopBoxUser(onResponse: (Envelope, ResPopPopBoxUser) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/poppop-box/user").enqueue(ResPopPopBoxUser::class.java, onResponse)
    }

    fun postPopPopBoxUse(callback: IEnvelopeCallback<ResPopPopBoxUse>) {
        Envelope(Envelope.MethodType.POST, "/poppop-box/use").enqueue(ResPopPopBoxUse::class.java, callback)
    }
}

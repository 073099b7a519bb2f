package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUse
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUser
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The user's reward box (cash-box): its state, and opening it. */
internal object ApiCashBox {
    fun getCashBoxUser(onResponse: (Envelope, ResCashBoxUser) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/cash-box/user").enqueue(ResCashBoxUser::class.java, onResponse)
    }

    fun postCashBoxUse(callback: IEnvelopeCallback<ResCashBoxUse>) {
        Envelope(Envelope.MethodType.POST, "/cash-box/use").enqueue(ResCashBoxUse::class.java, callback)
    }
}

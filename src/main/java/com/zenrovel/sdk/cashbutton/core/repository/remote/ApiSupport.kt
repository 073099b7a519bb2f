package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResPopup
import com.zenrovel.sdk.cashbutton.core.network.Envelope

/** Notices and support. */
internal object ApiSupport {
    fun getPopups(onResponse: (Envelope, ResPopup) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/support/popups").enqueue(ResPopup::class.java, onResponse)
    }
}

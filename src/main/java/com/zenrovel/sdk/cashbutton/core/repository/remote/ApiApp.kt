package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.AppSettingKey
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResMain
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResSettings
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The app's own settings and screens. */
internal object ApiApp {
    /** Every settings section; the app is known by its basic credentials. */
    fun getSettings(onResponse: (Envelope, ResSettings) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/app/settings", Envelope.AuthorizationType.BASIC)
            .enqueue(ResSettings::class.java, onResponse)
    }

    /** One settings section, named by its key. */
    fun getSettings(key: AppSettingKey, callback: IEnvelopeCallback<ResSettings>) {
        Envelope(Envelope.MethodType.GET, "/app/settings", Envelope.AuthorizationType.BASIC, params = mapOf("keys" to key.value))
            .enqueue(ResSettings::class.java, callback)
    }

    /** The cash-more main screen's tabs and menu. */
    fun getCashMoreMain(onResponse: (Envelope, ResMain) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/app/main").enqueue(ResMain::class.java, onResponse)
    }
}

package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.AppSettingKey
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResMain
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResSettings
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResDashboard
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResReferrer
import com.zenrovel.sdk.cashbutton.core.widget.dashboard.ResDashboardOfferWall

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

    fun getDashboard(callback: IEnvelopeCallback<ResDashboard>) {
        Envelope(Envelope.MethodType.GET, "/app/dashboard").enqueue(ResDashboard::class.java, callback)
    }

    /** The offerwall campaigns the dashboard shows. */
    fun getDashboardOfferWall(onResponse: (Envelope, ResDashboardOfferWall) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/app/dashboard/offerwalls").enqueue(ResDashboardOfferWall::class.java, onResponse)
    }

    /** Whether the install referrer is still to be sent. */
    fun getReferrerCheck(callback: IEnvelopeCallback<ResReferrer>) {
        Envelope(Envelope.MethodType.GET, "/app/referrer").enqueue(ResReferrer::class.java, callback)
    }

    fun postReferrer(params: Map<String, Any?>, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/app/referrer", body = params).enqueue(ResVoid::class.java, callback)
    }
}

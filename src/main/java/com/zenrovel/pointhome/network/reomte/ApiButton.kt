package com.zenrovel.pointhome.network.reomte

import com.zenrovel.pointhome.core.network.Envelope
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.network.response.ResAbleCoin
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData

internal object ApiButton {
    /** The signed-in user's gettable cash, by bearer token. */
    fun getCash(serviceData: PointHomeServiceData, callback: IEnvelopeCallback<ResAbleCoin>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.APPLICATION,
            method = Envelope.MethodType.GET,
            endpoint = "/button/cash",
            version = "1.0.0",
            authorize = Envelope.AuthorizationType.BEARER,
            body = null,
            params = hashMapOf("serviceID" to serviceData.appID)
        ).enqueue(ResAbleCoin::class.java, callback)
    }

    /** Channeling users without agreement yet: the cash by user key and the app's basic key. */
    fun getCashBasic(serviceData: PointHomeServiceData, callback: IEnvelopeCallback<ResAbleCoin>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.APPLICATION,
            method = Envelope.MethodType.GET,
            endpoint = "/button/cash",
            version = "1.0.0",
            authorize = Envelope.AuthorizationType.BASIC,
            body = null,
            params = hashMapOf("serviceID" to serviceData.appID, "uniqueID" to PrefRepository.Account(serviceData.appID).userKey)
        ).enqueue(ResAbleCoin::class.java, callback)
    }
}

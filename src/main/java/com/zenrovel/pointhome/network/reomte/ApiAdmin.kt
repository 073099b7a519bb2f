/*
 * Builds admin requests against the APPLICATION base URL under BASIC authorization, each with
 * serviceData.appID as serviceID and no body. Each request is handed to Envelope.enqueue together
 * with the expected response class and the caller's callback.
 */
package com.zenrovel.pointhome.network.reomte

import com.zenrovel.pointhome.core.network.Envelope
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.network.response.ResSettings
import com.zenrovel.pointhome.network.response.ResVoid
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData

internal object ApiAdmin {
    /**
     * Asks /settings only for the "pointhome" keys of this service, and the callback receives a
     * ResSettings.
     */
    fun getSettings(serviceData: PointHomeServiceData, response: IEnvelopeCallback<ResSettings>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.APPLICATION,
            method = Envelope.MethodType.GET,
            endpoint = "/settings",
            version = "1.0.0",
            authorize = Envelope.AuthorizationType.BASIC,
            body = null,
            params = hashMapOf("keys" to "pointhome", "serviceID" to serviceData.appID)
        ).enqueue(ResSettings::class.java, response)
    }

    /**
     * Sends a GET to /initialize with just the service ID, and the callback gets ResVoid, so a
     * success carries nothing to read.
     */
    fun postDAU(serviceData: PointHomeServiceData, response: IEnvelopeCallback<ResVoid>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.APPLICATION,
            method = Envelope.MethodType.GET,
            endpoint = "/initialize",
            version = "1.0.0",
            authorize = Envelope.AuthorizationType.BASIC,
            body = null,
            params = hashMapOf("serviceID" to serviceData.appID)
        ).enqueue(ResVoid::class.java, response)
    }
}

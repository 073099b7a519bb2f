/*
 * Issues the account /info GET under BEARER authorization and passes the whole resources list as
 * one "resource" parameter. How the list is encoded into the request is left to Envelope.
 */
package com.zenrovel.pointhome.network.reomte

import com.zenrovel.pointhome.core.network.Envelope
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.network.response.ResProfile
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData

internal object ApiProfile {
    fun reqProfile(serviceData: PointHomeServiceData, resources: List<String>, response: IEnvelopeCallback<ResProfile>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.ACCOUNT,
            method = Envelope.MethodType.GET,
            endpoint = "/info",
            version = "1.0.0",
            authorize = Envelope.AuthorizationType.BEARER,
            body = null,
            params = hashMapOf("resource" to resources)
        ).enqueue(ResProfile::class.java, response)
    }
}

/*
 * Wraps the ACCOUNT server's session calls: token encryption, agreement registration, sign-in from
 * the SDK or web, sign-up and reqWebDraw. Each method builds one Envelope with a fixed endpoint,
 * HTTP method and version, sends no body, and enqueues it with the callback's response type.
 * Authorization varies by call: encrypt and registration send none, both sign-ins use BASIC, and
 * reqWebDraw and sign-up use BEARER. Both sign-in calls read the stored user key for
 * serviceData.appID from PrefRepository instead of taking it as an argument.
 */
package com.zenrovel.pointhome.network.reomte

import com.zenrovel.pointhome.core.network.Envelope
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.network.response.ResEncrypt
import com.zenrovel.pointhome.network.response.ResPointHomeToken
import com.zenrovel.pointhome.network.response.ResVoid
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData

internal object ApiSession {
    /**
     * Reads the user key stored under the account preferences for this app ID at call time, so
     * each sign-in sends whatever key is stored at that moment.
     */
    private fun findUniqueID(appID: String) = PrefRepository.Account(appID).userKey
    /**
     * Sends the caller's uniqueID and accessToken as parameters with no authorization, and the
     * callback receives a ResEncrypt.
     */
    fun reqEncrypt(uniqueID: String, accessToken: String, serviceData: PointHomeServiceData, response: IEnvelopeCallback<ResEncrypt>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.ACCOUNT,
            method = Envelope.MethodType.PUT,
            endpoint = "/account/token/encrypt",
            version = "1.0.0",
            authorize = null,
            body = null,
            params = hashMapOf("uniqueID" to uniqueID, "accessToken" to accessToken)
        ).enqueue(ResEncrypt::class.java, response)
    }

    /**
     * POSTs to /agreement with the app ID and the given uniqueID, using no authorization and
     * expecting no payload back.
     */
    fun reqRegistration(uniqueID: String, serviceData: PointHomeServiceData, response: IEnvelopeCallback<ResVoid>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.ACCOUNT,
            method = Envelope.MethodType.POST,
            endpoint = "/agreement",
            version = "1.0.0",
            authorize = null,
            body = null,
            params = hashMapOf("appID" to serviceData.appID, "uniqueID" to uniqueID)
        ).enqueue(ResVoid::class.java, response)
    }

    /**
     * Uses the same PUT /signin as reqWebSignIn but sends no payload, and a success yields a
     * ResPointHomeToken.
     */
    fun reqSDKSignIn(serviceData: PointHomeServiceData, response: IEnvelopeCallback<ResPointHomeToken>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.ACCOUNT,
            method = Envelope.MethodType.PUT,
            endpoint = "/signin",
            version = "1.0.0",
            authorize = Envelope.AuthorizationType.BASIC,
            body = null,
            params = hashMapOf("uniqueID" to findUniqueID(serviceData.appID), "serviceID" to serviceData.appID)
        ).enqueue(ResPointHomeToken::class.java, response)
    }

    /**
     * Sends the payload with the serviceID under BEARER authorization, and a success returns
     * ResVoid.
     */
    fun reqWebDraw(payload: String, serviceData: PointHomeServiceData, response: IEnvelopeCallback<ResVoid>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.ACCOUNT,
            method = Envelope.MethodType.PUT,
            endpoint = "/withdraw",
            version = "1.0.0",
            authorize = Envelope.AuthorizationType.BEARER,
            body = null,
            params = hashMapOf("serviceID" to serviceData.appID, "payload" to payload)
        ).enqueue(ResVoid::class.java, response)
    }

    /**
     * Differs from reqSDKSignIn only by adding the payload parameter, and both go to PUT /signin
     * under BASIC.
     */
    fun reqWebSignIn(payload: String, serviceData: PointHomeServiceData, response: IEnvelopeCallback<ResPointHomeToken>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.ACCOUNT,
            method = Envelope.MethodType.PUT,
            endpoint = "/signin",
            version = "1.0.0",
            authorize = Envelope.AuthorizationType.BASIC,
            body = null,
            params = hashMapOf("uniqueID" to findUniqueID(serviceData.appID), "serviceID" to serviceData.appID, "payload" to payload)
        ).enqueue(ResPointHomeToken::class.java, response)
    }

    /**
     * Unlike sign-in, this POSTs under BEARER and sends only serviceID and payload, with no
     * uniqueID.
     */
    fun reqWebSignUp(payload: String, serviceData: PointHomeServiceData, response: IEnvelopeCallback<ResPointHomeToken>) {
        Envelope(
            serviceData = serviceData,
            baseUrl = Envelope.BaseServerUrlValue.ACCOUNT,
            method = Envelope.MethodType.POST,
            endpoint = "/signup",
            version = "1.0.0",
            authorize = Envelope.AuthorizationType.BEARER,
            body = null,
            params = hashMapOf("serviceID" to serviceData.appID, "payload" to payload)
        ).enqueue(ResPointHomeToken::class.java, response)
    }
}

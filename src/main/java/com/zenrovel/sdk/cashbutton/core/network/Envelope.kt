package com.zenrovel.sdk.cashbutton.core.network

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.entity.settings.InspectionSetting
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Base64

import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

import java.util.concurrent.Executors

/**
 * One request to the cash button API: method, endpoint, authorization, body (JSON for POST/PUT)
 * and query params. enqueue() sends it off the main thread and answers on the main thread, either
 * through an IEnvelopeCallback or through onResponse(envelope, success). onResponse is called
 * whenever the server answered: after an error answer envelope.failure is set and success holds
 * the defaults of an empty answer. Without any answer (no host, no connection) it isn't called.
 */
class Envelope(
    private val method: MethodType,
    private val endpoint: String,
    private val authorize: AuthorizationType? = AuthorizationType.BEARER,
    private val body: Map<String, Any?>? = null,
    private val params: Map<String, Any?>? = null,
) {
    var failure: EnvelopeFailure? = null
        private set

    private fun makeHeaders(): HashMap<String, String> {
        val headers = hashMapOf(
            "x-app-id" to ZenrovelSDK.getAppID(),
            "x-device-os" to "android",
            "x-device-os-version" to Build.VERSION.SDK_INT.toString(),
            "x-device-model" to "${Build.MANUFACTURER}:${Build.MODEL}",
            "accept-version" to ACCEPT_VERSION,
        )
        when (authorize) {
            AuthorizationType.BASIC -> {
                // NO_WRAP keeps the credentials on one line: a header value can't hold a line break.
                // the stored app keys, else the ones the host passed to ZenrovelSDK.initializer
                val credentials = "${ZenrovelSDK.getAppID()}:${ZenrovelSDK.getAppSecret()}".toByteArray()
                headers["Authorization"] = "basic " + Base64.encodeToString(credentials, Base64.NO_WRAP)
            }
            AuthorizationType.BEARER -> headers["Authorization"] = "bearer ${PrefRepository.Account.accessToken}"
            null -> Unit
        }
        return headers
    }

    /**
     * The app's one server setting (system property "who.server") moves the API to
     * <base>/cashbutton on this machine.
     */
    private fun baseUrl(): String = serverUrl()

    fun <T : EnvelopeSuccess> enqueue(responseClass: Class<T>, callback: IEnvelopeCallback<T>) {
        val url = baseUrl() + endpoint
        val headers = try {
            makeHeaders()
        } catch (e: Exception) {
            LogTracer.e { "Envelope -> enqueue -> Exception { ${e.message} }" }
            val failed = EnvelopeFailure(FailureType.ERROR, e.message ?: "", 0, FAILURE_UNKNOWN, "{}")
            failure = failed
            mainHandler.post { callback.onFailure(failed) }
            return
        }
        executor.execute {
            EnvelopeTask(method, url, headers, body, params, responseClass).execute(object : IEnvelopeCallback<T> {
                override fun onSuccess(success: T) {
                    mainHandler.post {
                        // an answer again: the inspection is over
                        if (ZenrovelSDK.getInspecting()) ZenrovelSDK.updateInspectingStatus(false, null)
                        callback.onSuccess(success)
                    }
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    this@Envelope.failure = failure
                    mainHandler.post {
                        notifySession(failure)
                        callback.onFailure(failure)
                    }
                }
            })
        }
    }

    /**
     * The SDK's screens follow the session through Flower: a refused token un-verifies the login, a
     * forbidden user and the service's inspection (maintenance) are posted to them.
     */
    private fun notifySession(failure: EnvelopeFailure) {
        when (failure.failureType) {
            FailureType.UNAUTHENTICATED -> if (authorize == AuthorizationType.BEARER) Flower.unauthorized()
            FailureType.FORBIDDEN -> Flower.forbidden()
            FailureType.INSPECTION -> ZenrovelSDK.updateInspectingStatus(true, InspectionSetting(message = failure.serverMessage))
            else -> Unit
        }
    }

    fun <T : EnvelopeSuccess> enqueue(responseClass: Class<T>, onResponse: (Envelope, T) -> Unit) {
        enqueue(responseClass, object : IEnvelopeCallback<T> {
            override fun onSuccess(success: T) = onResponse(this@Envelope, success)

            override fun onFailure(failure: EnvelopeFailure) {
                if (failure.serverStatus == 0) return
                val empty = responseClass.getDeclaredConstructor().newInstance().also { it.makeBody("{}") }
                onResponse(this@Envelope, empty)
            }
        })
    }

    enum class AuthorizationType(val value: String) {
        BASIC("basic"),
        BEARER("bearer")
    }

    enum class MethodType(val value: String) {
        GET("GET"),
        POST("POST"),
        PUT("PUT"),
        DELETE("DELETE")
    }

    enum class FailureType {
        ERROR,
        UNAUTHENTICATED,
        FORBIDDEN,
        INSPECTION
    }

    companion object {
        private const val BASE_URL = "https://api-cashbutton.zenrovel.com"

        /** The SDK's server: <who.server>/cashbutton when that setting is given, else BASE_URL. */
        internal fun serverUrl(): String =
            System.getProperty("who.server")?.takeIf { it.isNotEmpty() }?.let { it.trimEnd('/') + "/cashbutton" }
                ?: BASE_URL
        private const val ACCEPT_VERSION = "1.0.0"

        const val FAILURE_PARSING = "envelope-failure:parsing"
        const val FAILURE_UNKNOWN = "envelope-failure:unknown"
        const val FAILURE_UNAUTHENTICATED = "envelope-failure:unauthenticated"
        const val FAILURE_FORBIDDEN = "envelope-failure:forbidden"
        const val FAILURE_INSPECTION = "envelope-failure:inspection"
        const val FAILURE_HOST_UNKNOWN = "envelope-failure:host-unknown"
        const val FAILURE_MALFORMED_URL = "envelope-failure:malformed-url"
        const val FAILURE_SOCKET_TIMEOUT = "envelope-failure:socket-timeout"
        const val FAILURE_IO = "envelope-failure:io"

        private val executor = Executors.newCachedThreadPool()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    }
}

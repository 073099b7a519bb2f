/*
 * Builds and sends one HTTP request to a zenrovel service host. The constructor stores the method,
 * endpoint path, accept-version, auth kind and body. enqueue then works on an IO coroutine: it
 * resolves scheme and host through makeNetworkRequest, appends the endpoint, builds headers with
 * makeHeaders, and hands all of it with the callback to EnvelopeTask. URL and headers are rebuilt
 * on every enqueue, so current settings and the stored access token are used. The nested enums and
 * constants name hosts, methods, auth kinds and failure codes.
 */
package com.zenrovel.pointhome.core.network

import android.os.Build
import android.util.Base64

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The secondary constructor puts body in first and params second into argsBody, so on a duplicate
 * key the params value wins; argsHeader can only be set through this primary form.
 */
internal class Envelope(
    val serviceData: PointHomeServiceData,
    private val apiType: BaseServerUrlValue,
    private val requestMethod: MethodType,
    private val requestUrl: String,
    private val acceptVersion: String,
    private val contentType: String = "application/json",
    private val authType: AuthorizationType? = null,
    private val argsHeader: HashMap<String, String>? = null,
    private val argsBody: HashMap<String, Any>? = null,
) {
    /** The form the API objects call: body and params are sent together (see EnvelopeTask). */
    constructor(
        serviceData: PointHomeServiceData,
        baseUrl: BaseServerUrlValue,
        method: MethodType,
        endpoint: String,
        version: String,
        authorize: AuthorizationType?,
        body: Map<String, Any>?,
        params: Map<String, Any>?,
    ) : this(serviceData, baseUrl, method, endpoint, version, authType = authorize,
        argsBody = HashMap<String, Any>().apply { body?.let { putAll(it) }; params?.let { putAll(it) } })

    private fun makeHeaders(): HashMap<String, String> {
        // These base headers go on every request; x-device-model joins manufacturer and model with
        // a colon, so maker X with model Y gives "X:Y".
        val hashMap = hashMapOf<String, String>(
            "x-service-id" to serviceData.appID,
            "x-device-os" to "android",
            "x-device-os-version" to Build.VERSION.SDK_INT.toString(),
            "x-device-model" to "${Build.MANUFACTURER}:${Build.MODEL}",
            "x-device-market" to "googleplay",
            "x-device-id" to (PointHomeSDK.androidID),
            "x-sdk-version" to "2.0.0",
            "x-pointhome-version" to "1.0.0",
            "accept-version" to acceptVersion,
        )
        // A null authType adds no Authorization header.
        when (authType) {
            AuthorizationType.BASIC -> {
                // Credentials are appID:appSecret in Base64 with NO_WRAP, so the header value
                // contains no line breaks.
                val makeBasic = "${serviceData.appID}:${serviceData.appSecret}".toByteArray()
                    .let { "basic ${Base64.encodeToString(it, Base64.NO_WRAP)}" }
                hashMap["Authorization"] = makeBasic
            }

            AuthorizationType.BEARER -> {
                // The token is read from preferences keyed by appID each time headers are built,
                // so a refreshed token is used on the next enqueue.
                hashMap["Authorization"] = "bearer ${PrefRepository.Account(serviceData.appID).accessToken}"
            }

            else -> { /* Do Nothing */
            }
        }
        // Caller headers are copied last, so they replace any default with the same key, including
        // Authorization.
        argsHeader?.forEach { item ->
            hashMap[item.key] = item.value
        }
        return hashMap
    }

    /**
     * The parameter shadows the property of the same name, and enqueue passes the property. Only
     * scheme and host are returned here; enqueue appends the endpoint.
     */
    private fun makeNetworkRequest(apiType: BaseServerUrlValue): String {
        // The app's one server setting (system property "who.server") moves these hosts too, to
        // <base>/zenrovel/<application|content|advertise|account> on this machine.
        System.getProperty("who.server")?.takeIf { it.isNotEmpty() }?.let {
            return it.trimEnd('/') + "/zenrovel/" + apiType.name.lowercase()
        }
        val environmentType = Settings.property.environmentType
        // Only DEV uses plain http; QA, STAGE and LIVE use https.
        val schema = if (environmentType == BehaviorEnvironmentType.DEV) "http://" else "https://"
        // Each host template has a single %s, so format ignores the extra requestUrl argument. For
        // example, CONTENT in QA gives "content-test.zenrovel.com".
        val path = when (environmentType) {
            BehaviorEnvironmentType.DEV -> apiType.value.format("-dev", requestUrl)
            BehaviorEnvironmentType.QA -> apiType.value.format("-test", requestUrl)
            BehaviorEnvironmentType.STAGE -> apiType.value.format("-stage", requestUrl)
            BehaviorEnvironmentType.LIVE -> apiType.value.format("", requestUrl)
        }
        return schema + path
    }

    fun <T : EnvelopeSuccess> enqueue(responseClass: Class<T>, callback: IEnvelopeCallback<T>) {
        // Each call starts a new IO scope that is not tied to any lifecycle and returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val method = this@Envelope.requestMethod
                val url = makeNetworkRequest(apiType) + this@Envelope.requestUrl
                val body = this@Envelope.argsBody
                val headers = makeHeaders()
                EnvelopeTask(method, url, headers, body, responseClass).execute(callback)
            } catch (e: Exception) {
                // Exceptions from building the URL or headers, or thrown out of EnvelopeTask, are
                // only logged; this block does not call the callback.
                LogTracer.e { "Envelope -> enqueue -> Exception { ${e.message} }" }
            }
        }
    }

    /**
     * Each value's %s takes the environment suffix, and the lowercased constant name becomes the
     * path segment of the override URL, so renaming a constant changes that path.
     */
    enum class BaseServerUrlValue(val value: String) {
        APPLICATION("application%s.zenrovel.com"),
        CONTENT("content%s.zenrovel.com"),
        ADVERTISE("advertisement%s.zenrovel.com"),
        ACCOUNT("account%s.zenrovel.com")
    }

    /**
     * makeHeaders writes its own literal scheme words and does not read value.
     */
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

    enum class EncodeType(val value: String) {
        UTF8("UTF-8")
    }

    enum class FailureType {
        ERROR,
        UNAUTHENTICATED,
        FORBIDDEN,
        INSPECTION
    }

    /**
     * Failure code strings, each with the "envelope-failure:" prefix.
     */
    companion object {
        const val FAILURE_PARSING = "envelope-failure:parsing"
        const val FAILURE_UNKNOWN = "envelope-failure:unknown"
        const val FAILURE_BODY_EMPTY = "envelope-failure:body-empty"
        const val FAILURE_UNAUTHENTICATED = "envelope-failure:unauthenticated"
        const val FAILURE_FORBIDDEN = "envelope-failure:forbidden"
        const val FAILURE_INSPECTION = "envelope-failure:inspection"
        const val FAILURE_HOST_UNKNOWN = "envelope-failure:host-unknown"
        const val FAILURE_MALFORMED_URL = "envelope-failure:malformed-url"
        const val FAILURE_SOCKET_TIMEOUT = "envelope-failure:socket-timeout"
        const val FAILURE_SSL_HANDSHAKE = "envelope-failure:ssl-handshake"
        const val FAILURE_IO = "envelope-failure:io"
    }
}

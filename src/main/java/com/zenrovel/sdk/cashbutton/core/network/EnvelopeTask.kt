package com.zenrovel.sdk.cashbutton.core.network

import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

import org.json.JSONArray
import org.json.JSONObject

import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException

/**
 * Sends one Envelope request on the calling thread and answers the callback once. Params travel
 * as a query string; POST and PUT carry the body as JSON. A 2xx answer is parsed into
 * responseClass; 401, 403 and 503 are the unauthenticated, forbidden and inspection (maintenance)
 * failures, any other status an error, each with the server's "code" and "message" when given.
 */
internal class EnvelopeTask<T : EnvelopeSuccess>(
    private val method: Envelope.MethodType,
    private val url: String,
    private val headers: HashMap<String, String>,
    private val body: Map<String, Any?>?,
    private val params: Map<String, Any?>?,
    private val responseClass: Class<T>,
) {
    fun execute(callback: IEnvelopeCallback<T>) {
        val query = params.orEmpty().filterValues { it != null }
        val target = if (query.isNotEmpty()) url + "?" + query(query) else url
        val connection = try {
            URL(target).openConnection() as HttpURLConnection
        } catch (e: MalformedURLException) {
            callback.onFailure(failure(Envelope.FAILURE_MALFORMED_URL, e))
            return
        }
        val status: Int
        val text: String
        try {
            connection.requestMethod = method.value
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
            connection.setRequestProperty("Content-Type", "application/json")
            if (method == Envelope.MethodType.POST || method == Envelope.MethodType.PUT) {
                connection.doOutput = true
                val json = JSONObject(toJson(body.orEmpty().filterValues { it != null }) as Map<*, *>)
                connection.outputStream.use { it.write(json.toString().toByteArray()) }
            }
            status = connection.responseCode
            val stream = if (status in 200..299) connection.inputStream else connection.errorStream
            text = stream?.bufferedReader()?.use { it.readText() } ?: ""
        } catch (e: UnknownHostException) {
            callback.onFailure(failure(Envelope.FAILURE_HOST_UNKNOWN, e)); return
        } catch (e: SocketTimeoutException) {
            callback.onFailure(failure(Envelope.FAILURE_SOCKET_TIMEOUT, e)); return
        } catch (e: IOException) {
            callback.onFailure(failure(Envelope.FAILURE_IO, e)); return
        } finally {
            connection.disconnect()
        }
        LogTracer.d { "[EnvelopeTask] ${method.value} $target -> $status $text" }

        val json = runCatching { JSONObject(text.ifBlank { "{}" }) }.getOrNull()
        if (status !in 200..299) {
            val type = when (status) {
                401 -> Envelope.FailureType.UNAUTHENTICATED
                403 -> Envelope.FailureType.FORBIDDEN
                503 -> Envelope.FailureType.INSPECTION
                else -> Envelope.FailureType.ERROR
            }
            val code = when (type) {
                Envelope.FailureType.UNAUTHENTICATED -> Envelope.FAILURE_UNAUTHENTICATED
                Envelope.FailureType.FORBIDDEN -> Envelope.FAILURE_FORBIDDEN
                Envelope.FailureType.INSPECTION -> Envelope.FAILURE_INSPECTION
                Envelope.FailureType.ERROR -> Envelope.FAILURE_UNKNOWN
            }
            callback.onFailure(EnvelopeFailure(type, json?.optString("message", "") ?: "", status,
                json?.optString("code", "")?.ifEmpty { null } ?: code, text.ifBlank { "{}" }))
            return
        }
        if (json == null) {
            callback.onFailure(EnvelopeFailure(Envelope.FailureType.ERROR, "", status, Envelope.FAILURE_PARSING, text))
            return
        }
        val success = try {
            responseClass.getDeclaredConstructor().newInstance().also {
                it.makeBody(text.ifBlank { "{}" })
            }
        } catch (e: Exception) {
            callback.onFailure(EnvelopeFailure(Envelope.FailureType.ERROR, e.message ?: "", status, Envelope.FAILURE_PARSING, text))
            return
        }
        callback.onSuccess(success)
    }

    private fun failure(code: String, e: Exception) =
        EnvelopeFailure(Envelope.FailureType.ERROR, e.message ?: "", 0, code, "{}")

    private fun query(fields: Map<String, Any?>): String = fields.entries.joinToString("&") { (key, value) ->
        val text = when (value) {
            is Collection<*> -> value.joinToString(",")
            is Array<*> -> value.joinToString(",")
            else -> value.toString()
        }
        URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(text, "UTF-8")
    }

    private fun toJson(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associate { it.key.toString() to toJson(it.value) }
        is Collection<*> -> JSONArray(value.map { toJson(it) })
        is Array<*> -> JSONArray(value.map { toJson(it) })
        else -> value
    }

    companion object {
        private const val TIMEOUT_MS = 15_000
    }
}

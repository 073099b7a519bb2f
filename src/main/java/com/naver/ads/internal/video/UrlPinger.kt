package com.naver.ads.internal.video

import ads.startup.RequestExecutor
import ads.util.Logger
import android.net.Uri
import app.http.HttpMethod
import app.http.HttpRequest
import app.http.RawRequest
import tasks.Tasks
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.random.Random

/**
 * Calls VAST tracking URLs (impressions, events, errors) in the background. Macros in square
 * brackets, such as [ERRORCODE] or [ADPLAYHEAD], are replaced by the given values, URL-encoded;
 * [CACHEBUSTING] and [TIMESTAMP] are always filled.
 */
object UrlPinger {
    private const val LOG_TAG = "UrlPinger"
    private const val TIMEOUT_MILLIS = 10_000L

    object UrlDispatcher {
        @JvmStatic
        fun pingAll(urlTemplates: List<String>, macros: Map<String, String> = emptyMap()) {
            urlTemplates.forEach { ping(it, macros) }
        }

        @JvmStatic
        fun ping(urlTemplate: String, macros: Map<String, String> = emptyMap()) {
            if (urlTemplate.isBlank()) return
            val url = applyMacros(urlTemplate, macros)
            Tasks.submitToBackground {
                runCatching {
                    val request = HttpRequest.Builder().uri(Uri.parse(url)).method(HttpMethod.GET).build()
                    RequestExecutor.execute(RawRequest(request), TIMEOUT_MILLIS).close()
                }.onFailure { Logger.w(LOG_TAG, "Failed to ping %s: %s", url, it.message) }
            }
        }
    }

    @JvmStatic
    fun applyMacros(urlTemplate: String, macros: Map<String, String>): String {
        val values = HashMap<String, String>()
        values["CACHEBUSTING"] = Random.nextInt(10_000_000, 100_000_000).toString()
        values["TIMESTAMP"] = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        values.putAll(macros)
        var url = urlTemplate
        values.forEach { (key, value) ->
            url = url.replace("[$key]", URLEncoder.encode(value, "UTF-8"))
        }
        return url
    }
}

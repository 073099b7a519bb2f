/*
 * Answers token messages from the web page. execute reads "subType" on a background coroutine and
 * does one of two things: it sends a token reply through callback, or it raises Event.Expire on
 * realBus. The token comes from the stored account for serviceData.appID. putResultAndCallback
 * pairs the token with the page's callback name. execute returns as soon as the work is launched,
 * so callers cannot wait for it or see its failures.
 */
package com.zenrovel.pointhome.webview.js.subtype.auth

import android.util.Base64
import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.core.eventbus.IEventBusBehavior
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.putResultAndCallback
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.webview.js.subtype.SubTypeStrategy
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class TokenStrategy(
    private val callback: (JSONObject) -> Unit,
    private val serviceData: PointHomeServiceData,
    private val realBus: IEventBusBehavior<Event>,
) : SubTypeStrategy {

    val TAG = "[TokenStrategy]"

    /**
     * Lives as long as the strategy and runs on the Default dispatcher, so hashing stays off the
     * main thread; nothing shown cancels it.
     */
    private val scope = CoroutineScope(context = Dispatchers.Default)

    override suspend fun execute(jsonObject: JSONObject) {
        scope.launch {
            val subType = jsonObject.toStringValue(key = "subType")
            LogTracer.d { "$TAG execute() called with subType: $subType" }

            // Any other subType value is only logged, and the page's callback is never called.
            when (subType) {
                "request" -> handleTokenRequest(jsonObject)
                "expire" -> handleTokenExpire()
                else -> LogTracer.e { "$TAG Unknown SubType: $subType" }
            }
        }
    }

    private fun handleTokenRequest(jsonObject: JSONObject) {
        val callbackName = jsonObject.toStringValue(key = "callback")
        LogTracer.d { "$TAG handleTokenRequest() callback: $callbackName" }
        // The single quotes are part of the string, so the result passed on is quoted JSON text,
        // not a bare object.
        val result = """'{"token": "${hashString()}"}'"""
        val resultObj = JSONObject().putResultAndCallback(result, callbackName)
        callback(resultObj)
    }

    private suspend fun handleTokenExpire() {
        try {
            LogTracer.d { "$TAG handleTokenExpire() called" }
            realBus.invokeEvent(Event.Expire)
        } catch (e: PointHomeError) {
            LogTracer.e { "$TAG handleTokenExpire() PointHomeError: ${e.message}" }
        }
    }

    // SHA-256 of the user key plus a 10-second time bucket, Base64 without its last char, followed by the access token
    private fun hashString(): String {
        val account = PrefRepository.Account(serviceData.appID)
        val userKey = account.userKey
        val loginToken = account.accessToken

        LogTracer.d { "$TAG hashString() UserKey: $userKey" }
        LogTracer.d { "$TAG hashString() LoginToken: ***" }

        val timestamp = System.currentTimeMillis()
        // Example: timestamp 123456789 gives bucket 12345, so userKey "abc" hashes "abc12345".
        // Every call in the same 10-second window yields the same digest.
        val input = userKey + (timestamp / 10000).toString()

        val digest = MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
        val base64Str = Base64.encodeToString(digest, Base64.NO_WRAP)
        // A 32-byte digest encodes to 44 Base64 characters, and the last one is a single '=' pad,
        // so 43 characters come before the token.
        val result = base64Str.dropLast(1) + loginToken

        LogTracer.d { "$TAG hashString() Generated token: ***" }
        return result
    }
}

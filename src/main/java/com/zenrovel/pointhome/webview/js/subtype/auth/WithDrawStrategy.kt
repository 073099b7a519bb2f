/*
 * Forwards a withdrawal request from the web page to SessionFunctions.webRequestOnDraw and sends
 * its answer back through callback under the page's callback name. Each execute call starts a new
 * coroutine in a fresh Main-dispatcher scope and returns without waiting.
 */
package com.zenrovel.pointhome.webview.js.subtype.auth

import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.putResultAndCallback
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.network.entity.SessionFunctions
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.webview.js.subtype.SubTypeStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class WithDrawStrategy(
    private val callback: (JSONObject) -> Unit,
    private val serviceData: PointHomeServiceData,
) : SubTypeStrategy {

    val TAG = "[WithDrawStrategy]"

    override suspend fun execute(jsonObject: JSONObject) {
        CoroutineScope(context = Dispatchers.Main).launch {
            LogTracer.d { "$TAG execute() called with jsonObject: $jsonObject" }
            handleWithDraw(jsonObject)
        }
    }

    private suspend fun handleWithDraw(jsonObject: JSONObject) {
        val payload = jsonObject.toStringValue(key = "parameter")
        val callbackName = jsonObject.toStringValue(key = "callback")
        LogTracer.d { "$TAG handleWithDraw() called with payload: $payload, callback: $callbackName" }

        // Any exception becomes JSON with success false and the message, so the page still gets a
        // reply on failure; a null message becomes the text "null".
        val result = try {
            SessionFunctions.webRequestOnDraw(payload, serviceData)
        } catch (e: Exception) {
            LogTracer.e { "$TAG handleWithDraw Exception: ${e.message}" }
            JSONObject().put("success", false).put("error", e.message.toString()).toString()
        }

        // Success and error strings are wrapped the same way, so the page cannot tell them apart
        // by shape, only by content.
        val resultObj = JSONObject().putResultAndCallback(result, callbackName)
        callback(resultObj)
        LogTracer.d { "$TAG handleWithDraw() callback invoked" }
    }
}

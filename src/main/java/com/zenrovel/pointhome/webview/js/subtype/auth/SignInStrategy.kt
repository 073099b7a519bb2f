/*
 * Handles a sign-in message from the web page. execute starts a coroutine on Dispatchers.IO that
 * runs handleSignIn, which reads the "parameter" and "callback" strings and sends the parameter
 * with serviceData to SessionFunctions.webRequestSignIn. It then hands the outcome to the
 * constructor's callback lambda, which is invoked whether sign-in succeeds or fails.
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

class SignInStrategy(
    private val callback: (JSONObject) -> Unit,
    private val serviceData: PointHomeServiceData,
) : SubTypeStrategy {
    private val TAG = "[SignInStrategy]"

    override suspend fun execute(jsonObject: JSONObject) {
        // Runs in its own scope; execute() returns without waiting for the sign-in result.
        CoroutineScope(Dispatchers.IO).launch {
            LogTracer.d { "$TAG execute() called with jsonObject: $jsonObject" }
            handleSignIn(jsonObject)
        }
    }

    private suspend fun handleSignIn(jsonObject: JSONObject) {
        val parameter = jsonObject.toStringValue("parameter")
        // This local holds the callback name sent by the page and shadows the constructor lambda,
        // so the lambda is reached below as this.callback.
        val callback = jsonObject.toStringValue("callback")
        LogTracer.d { "$TAG handleSignIn() called with payload: $parameter, callback: $callback" }

        // Both branches yield a string: an exception with message timeout becomes
        // {"success":false,"error":"timeout"}, and a null message becomes "null" through toString.
        val result = try {
            SessionFunctions.webRequestSignIn(parameter, serviceData)
        } catch (e: Exception) {
            LogTracer.e { "$TAG handleSignIn Exception: ${e.message}" }
            "{\"success\":false,\"error\":${JSONObject.quote(e.message.toString())}}"
        }

        this.callback.invoke(JSONObject().putResultAndCallback(result, callback))
        LogTracer.d { "$TAG handleSignIn() callback invoked" }
    }
}

/*
 * Handles a sign-up message from the web page in the same way as sign-in, but launches its
 * coroutine on Dispatchers.Main and calls SessionFunctions.webRequestSignUp. handleSignUp reads
 * "parameter" and "callback", sends the parameter with serviceData, and passes the result to the
 * constructor's lambda. Any exception becomes a JSON error string, so the lambda still runs when
 * sign-up fails.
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

class SignUpStrategy(
    private val callback: (JSONObject) -> Unit,
    private val serviceData: PointHomeServiceData,
) : SubTypeStrategy {
    private val TAG = "[SignUpStrategy]"

    override suspend fun execute(jsonObject: JSONObject) {
        // Runs in its own scope; execute() returns without waiting for the sign-up result.
        CoroutineScope(Dispatchers.Main).launch {
            LogTracer.d { "$TAG execute() called with jsonObject: $jsonObject" }
            handleSignUp(jsonObject)
        }
    }

    private suspend fun handleSignUp(jsonObject: JSONObject) {
        val parameter = jsonObject.toStringValue("parameter")
        // This is the page's callback name, not the constructor lambda; both values go to
        // putResultAndCallback together.
        val callback = jsonObject.toStringValue("callback")
        LogTracer.d { "$TAG handleSignUp() called with payload: $parameter, callback: $callback" }

        // JSONObject.quote escapes the message, so a message containing a double quote still
        // yields valid JSON, for example {"success":false,"error":"bad \"id\""}.
        val result = try {
            SessionFunctions.webRequestSignUp(parameter, serviceData)
        } catch (e: Exception) {
            LogTracer.e { "$TAG handleSignUp Exception: ${e.message}" }
            "{\"success\":false,\"error\":${JSONObject.quote(e.message.toString())}}"
        }

        this.callback.invoke(JSONObject().putResultAndCallback(result, callback))
        LogTracer.d { "$TAG handleSignUp() callback invoked" }
    }
}

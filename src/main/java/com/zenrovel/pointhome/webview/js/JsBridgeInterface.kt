/*
 * Bridges a WebView's JavaScript and native code. Pages call postMessage with a JSON string, which
 * is parsed in a coroutine and then either answered directly for "initialize" or handed to
 * TypeStrategies. Replies and native events go back by evaluating JavaScript on the main thread.
 * Each send is launched on one shared scope, whose SupervisorJob keeps one failed child from
 * cancelling the others. onDestroy cancels that job and drops the WebView, so later sends do
 * nothing.
 */
package com.zenrovel.pointhome.webview.js

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.core.eventbus.EventBusModule
import com.zenrovel.pointhome.core.eventbus.IEventBusBehavior
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.putResultAndCallback
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("AddJavascriptInterface")
internal class JsBridgeInterface(
    private var webView: WebView?,
    private var serviceData: PointHomeServiceData
) {

    /**
     * Declared before typeStrategies because property initializers run in declaration order, so
     * TypeStrategies receives the bus instance that exists at construction.
     */
    internal var clientEventBus: IEventBusBehavior<Event> = EventBusModule.provideEventBusBehavior()

    private val typeStrategies = TypeStrategies(this, serviceData, clientEventBus)

    val account =
        PrefRepository.Account(serviceData.appID)

    private val supervisor = SupervisorJob()
    private val scope = CoroutineScope(supervisor)
    /**
     * Only the send launches use this handler; postMessage's launch catches JSONException itself.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        LogTracer.e { "[NEWJsBridgeHandler] Coroutine error: ${exception.message}" }
    }

    private val NAME = "[NEWJsBridgeHandler]"

    internal fun onDestroy() {
        LogTracer.d { "$NAME onDestroy() called - cancelling coroutines and clearing WebView reference" }
        // Cancelling stops pending sends, and nulling the WebView makes any send that is already
        // running skip evaluation through the webView?.run check.
        supervisor.cancel()
        webView = null
    }

    @JavascriptInterface
    fun postMessage(message: String) {
        // With no dispatcher given, this runs on Dispatchers.Default, so the calling JavaScript
        // thread returns at once.
        scope.launch {
            try {
                // This is reset before parsing, so even a message that fails to parse clears it.
                account.refreshWhether = false
                LogTracer.d { "$NAME postMessage() -> Received message: $message" }

                // A JSONException thrown here propagates out of withContext to the catch below.
                val json = withContext(Dispatchers.IO) {
                    JSONObject(message)
                }
                val type = json.toStringValue("type")
                LogTracer.d { "$NAME postMessage() -> Parsed type: $type" }

                when (type) {
                    "initialize" -> {
                        val callback = json.toStringValue("callback")
                        val cashButtonOpen =
                            PointHomeSDK.caller == PointHomeSDK.CallResource.BUTTON
                        // An empty value becomes the JSON literal "", so the inserted payload
                        // stays valid JSON: an empty string gives zenvitecRouletteUnitID: "".
                        val widgetCustomData = PointHomeSDK.widgetCustomData.ifEmpty { "\"\"" }
                        // The payload is quoted as a JS string literal so the callback receives it
                        // as one JS string argument; loginRaw is inserted as is.
                        val callbackObj = JSONObject().putResultAndCallback(
                            JSONObject.quote("{\"serviceID\": \"${serviceData.appID}\", \"cashButtonOpen\": $cashButtonOpen, \"customData\":{\"zenvitecRouletteUnitID\": $widgetCustomData}, \"signinResult\": ${serviceData.loginRaw}}"),
                            callback
                        )
                        LogTracer.d { "$NAME postMessage() -> Sending callback for initialize: $callbackObj" }
                        sendCallbackMessage(callbackObj)
                    }

                    else -> {
                        LogTracer.d { "$NAME postMessage() -> Delegating type handling to typeStrategies" }
                        typeStrategies.findType(type, json)
                    }
                }
            } catch (e: JSONException) {
                LogTracer.e { "$NAME postMessage() -> JSON Parsing Error: ${e.message}" }
            }
        }
    }

    internal fun sendCallbackMessage(callbackJson: JSONObject) {
        val result = callbackJson.toStringValue("result")
        val callback = callbackJson.toStringValue("callback")

        LogTracer.d { "$NAME sendCallbackMessage() -> result: $result, callback: $callback" }

        scope.launch(exceptionHandler + Dispatchers.Main) {
            webView?.run {
                // The result is inserted as is and must already be a valid JavaScript expression.
                // For callback "app.cb" this evaluates window["app"]["cb"](result).
                val childCallbackValue = "javascript:window${callbackAccessor(callback)}($result)"
                evaluateJavascript(childCallbackValue) { s ->
                    LogTracer.d { "$NAME sendCallbackMessage() -> JS Response: $s" }
                }
            }
        }
    }

    internal fun sendHostAppMessage(message: JSONObject) {
        LogTracer.d { "$NAME sendHostAppMessage() -> Message: $message" }

        scope.launch(exceptionHandler + Dispatchers.Main) {
            webView?.run {
                // The JSONObject's string form is a JSON object, which JavaScript reads as an
                // object literal argument.
                evaluateJavascript(
                    "javascript:window.NativeInterface.Event($message)"
                ) { s ->
                    LogTracer.d { "$NAME sendHostAppMessage() -> JS Result: $s" }
                }
            }
        }
    }

    fun sendOnResumeMessage(widgetID: String = "") {
        LogTracer.d { "$NAME sendOnResumeMessage() -> widgetID: $widgetID" }

        scope.launch(exceptionHandler + Dispatchers.Main) {
            webView?.run {
                evaluateJavascript(
                    "javascript:window.NativeInterface.onResume(${JSONObject.quote(widgetID)})"
                ) { s ->
                    LogTracer.d { "$NAME sendOnResumeMessage() -> JS Result: $s" }
                }
            }
        }
    }

    internal fun sendOnclickMessage(message: String) {
        LogTracer.d { "$NAME sendOnclickMessage() -> Message: $message" }

        scope.launch(exceptionHandler + Dispatchers.Main) {
            webView?.run {
                // The message is inserted unquoted, so callers must pass a valid JavaScript
                // expression.
                evaluateJavascript(
                    "javascript:window.NativeInterface.onBannerClick($message)"
                ) { s ->
                    LogTracer.d { "$NAME sendOnclickMessage() -> JS Result: $s" }
                }
            }
        }
    }


    /**
     * The name is split on dots and each segment is quoted into bracket access, so "a.b" becomes
     * ["a"]["b"]. Characters inside a segment cannot break out of its string literal.
     */
    private fun callbackAccessor(callback: String): String =
        callback.split('.').joinToString("") { "[${JSONObject.quote(it)}]" }

    /**
     * This only logs; pausing does not stop the scope or the sends.
     */
    internal fun onPause() {
        LogTracer.d { "$NAME onPause() called" }
    }

    /**
     * This only logs; the page learns of a resume only through sendOnResumeMessage.
     */
    internal fun onResumed() {
        LogTracer.d { "$NAME onResumed() called" }
    }
}

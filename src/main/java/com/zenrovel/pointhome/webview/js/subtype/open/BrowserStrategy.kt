/*
 * Opens a URL requested by the web page, chosen by the "subType" field: "internal" posts an in-app
 * browser event on the event bus, and "external" launches a VIEW intent. Each branch reports
 * success or failure through the injected callback. The reply is a JSON object built by
 * putResultAndCallback from a quoted JSON literal and the page's callback name. An unknown subType
 * is only logged and no callback fires, so the page gets no reply. The in-app branch replies on
 * the main dispatcher, while the external branch calls back on whichever thread runs execute.
 */
package com.zenrovel.pointhome.webview.js.subtype.open

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.core.eventbus.IEventBusBehavior
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.putResultAndCallback
import com.zenrovel.pointhome.core.utils.toBooleanValue
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.webview.js.subtype.SubTypeStrategy

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

class BrowserStrategy(
    private val callback: (JSONObject) -> Unit,
    private val realBus: IEventBusBehavior<Event>,
) : SubTypeStrategy {

    override suspend fun execute(data: JSONObject) {
        when (data.toStringValue("subType")) {
            "internal" -> handleInAppBrowser(data, callback)
            "external" -> handleExternalBrowser(data, callback)
            else -> {
                LogTracer.e { "$TAG Undefined SubType ${data.toStringValue("subType")}" }
            }
        }
    }

    private fun handleExternalBrowser(data: JSONObject, callback: (JSONObject) -> Unit) {
        val callbackName = data.toStringValue("callback")
        val urlString = data.toStringValue("parameter")

        val uri: Uri? = try {
            Uri.parse(urlString)
        } catch (e: Exception) {
            LogTracer.e { "$TAG handleExternalBrowser invalid URI: ${e.message}" }
            null
        }

        if (uri == null) {
            // uri is null only when Uri.parse threw, and the page still gets a failure reply.
            callback(JSONObject().putResultAndCallback("'{\"success\": false}'", callbackName))
            return
        }

        // NEW_TASK lets startActivity be called from a non-Activity context, and BROWSABLE limits
        // handlers to activities that accept links from a browser.
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .addCategory(Intent.CATEGORY_BROWSABLE)

        LogTracer.d { "$TAG OUT_BROWSER action received, URL: $uri" }
        try {
            PointHomeSDK.appContext.startActivity(intent)
            callback(JSONObject().putResultAndCallback("'{\"success\": true}'", callbackName))
            LogTracer.d { "$TAG External browser opened" }
        } catch (e: ActivityNotFoundException) {
            LogTracer.w { "$TAG No non-browser handler, falling back or reporting failure: ${e.localizedMessage}" }
            callback(JSONObject().putResultAndCallback("'{\"success\": false}'", callbackName))
        } catch (e: Exception) {
            LogTracer.e { "$TAG Error opening external browser, Error: ${e.localizedMessage}" }
            callback(JSONObject().putResultAndCallback("'{\"success\": false}'", callbackName))
        }
    }

    private suspend fun handleInAppBrowser(data: JSONObject, callback: (JSONObject) -> Unit) {
        val callbackName = data.toStringValue("callback")
        try {
            // An empty parameter yields an empty object, so url and isFullScreen take whatever
            // toStringValue and toBooleanValue return for missing keys. Malformed JSON throws into
            // the failure branch.
            val parameter = data.toStringValue("parameter", "")
            val params = if (parameter.isNotEmpty()) JSONObject(parameter) else JSONObject()

            val url = params.toStringValue("url")
            val isFullScreen = params.toBooleanValue("isFullScreen")
            realBus.invokeEvent(Event.InWebBrowser(url, isFullScreen))

            // Success is reported once invokeEvent returns, not once a browser is actually shown,
            // and the reply is delivered on the main thread.
            withContext(Dispatchers.Main) {
                callback(JSONObject().putResultAndCallback("'{\"success\": true}'", callbackName))
            }
        } catch (e: Exception) {
            LogTracer.e { "$TAG handleInAppBrowser Exception: ${e.message}" }
            withContext(Dispatchers.Main) {
                callback(JSONObject().putResultAndCallback("'{\"success\": false}'", callbackName))
            }
        }
    }

    companion object {
        private const val TAG = "[BrowserStrategy]"
    }
}

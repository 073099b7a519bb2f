/*
 * Passes a system event from web content to PointHomeSDK.webRequestSystemEvent, sending only the
 * message's "parameter" string. No exception handling exists here, so errors from the read or the
 * SDK call propagate to the caller.
 */
package com.zenrovel.pointhome.webview.js.subtype.event

import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.webview.js.subtype.SubTypeStrategy
import org.json.JSONObject

internal class SystemEventStrategy: SubTypeStrategy {
    private val TAG = "[SystemEventStrategy]"

    override suspend fun execute(jsonObject: JSONObject) {
        val parameter = jsonObject.toStringValue("parameter")
        LogTracer.d { "$TAG execute() - Call with params: $parameter" }
        PointHomeSDK.webRequestSystemEvent(parameter)
    }
}

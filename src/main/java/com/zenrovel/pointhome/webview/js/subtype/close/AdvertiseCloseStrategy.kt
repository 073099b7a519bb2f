/*
 * Turns a close request from web content into an event-bus event, chosen by the message's
 * "subType": "native" posts Event.NativeClose and "banner" posts Event.BannerClose, each carrying
 * the "callback" string. execute is the only entry point, and it hands off to one of the two
 * private helpers. Exceptions thrown while reading fields or posting to the bus are logged inside
 * execute and not rethrown. An unknown subtype is only logged as an error.
 */
package com.zenrovel.pointhome.webview.js.subtype.close

import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.core.eventbus.IEventBusBehavior
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.toStringValue
import com.zenrovel.pointhome.webview.js.subtype.SubTypeStrategy
import org.json.JSONObject

internal class AdvertiseCloseStrategy(
    private val realBus: IEventBusBehavior<Event>,
) : SubTypeStrategy {
    private val TAG = "[AdvertiseCloseStrategy]"

    private suspend fun closeBanner(jsonObject: JSONObject?) {
        // The callback value is copied into the event unchanged, and this class never invokes it.
        val callback = jsonObject.toStringValue("callback")
        LogTracer.d { "$TAG closeBanner() - callback: $callback" }
        realBus.invokeEvent(Event.BannerClose(callback))
    }

    private suspend fun closeNative(jsonObject: JSONObject?) {
        val callback = jsonObject.toStringValue("callback")
        LogTracer.d { "$TAG closeNative() - callback: $callback" }
        realBus.invokeEvent(Event.NativeClose(callback))
    }

    override suspend fun execute(jsonObject: JSONObject) {
        try {
            val subType = jsonObject.toStringValue("subType")
            // Matching is exact and case-sensitive, so a value such as "Banner" falls through to
            // the else branch.
            when (subType) {
                "native" -> {
                    LogTracer.d { "$TAG execute() - closeNative with jsonObject: $jsonObject" }
                    closeNative(jsonObject)
                }

                "banner" -> {
                    LogTracer.d { "$TAG execute() - closeBanner with jsonObject: $jsonObject" }
                    closeBanner(jsonObject)
                }

                else -> {
                    LogTracer.e { "$TAG Unknown subType: $subType in jsonObject: $jsonObject" }
                }
            }
        } catch (e: Exception) {
            LogTracer.e { "$TAG execute Exception: ${e.message}" }
        }
    }
}

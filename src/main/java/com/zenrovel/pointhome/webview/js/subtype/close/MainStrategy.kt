/*
 * Forwards a message to the event bus as Event.Main without checking or extracting any field.
 * Subscribers must read what they need themselves, unlike AdvertiseCloseStrategy, which switches
 * on subType.
 */
package com.zenrovel.pointhome.webview.js.subtype.close

import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.core.eventbus.IEventBusBehavior
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.webview.js.subtype.SubTypeStrategy
import org.json.JSONObject

/**
 * Sends the whole message, unparsed, as Event.Main. Bus failures are not caught
 * here.
 */
internal class MainStrategy(
    private val realBus: IEventBusBehavior<Event>,
) : SubTypeStrategy {
    private val TAG = "[MainStrategy]"

    override suspend fun execute(jsonObject: JSONObject) {
        LogTracer.d { "$TAG execute() - Invoking Event.Main with data: $jsonObject" }
        realBus.invokeEvent(Event.Main(jsonObject))
    }
}

package com.zenrovel.pointhome.webview.js

import com.zenrovel.pointhome.core.eventbus.Event
import com.zenrovel.pointhome.core.eventbus.IEventBusBehavior
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.webview.js.subtype.SubTypeStrategy
import com.zenrovel.pointhome.webview.js.subtype.auth.SignInStrategy
import com.zenrovel.pointhome.webview.js.subtype.auth.SignUpStrategy
import com.zenrovel.pointhome.webview.js.subtype.auth.TokenStrategy
import com.zenrovel.pointhome.webview.js.subtype.auth.WithDrawStrategy
import com.zenrovel.pointhome.webview.js.subtype.close.AdvertiseCloseStrategy
import com.zenrovel.pointhome.webview.js.subtype.close.MainStrategy
import com.zenrovel.pointhome.webview.js.subtype.event.IframeEventStrategy
import com.zenrovel.pointhome.webview.js.subtype.event.SystemEventStrategy
import com.zenrovel.pointhome.webview.js.subtype.open.BrowserStrategy
import org.json.JSONObject

/**
 * Picks the strategy for a page message by its "type" (the "initialize" type is answered by the
 * bridge itself). Replies go back to the page through the bridge's callback message.
 */
internal class TypeStrategies(
    bridge: JsBridgeInterface,
    serviceData: PointHomeServiceData,
    bus: IEventBusBehavior<Event>,
) {
    private val reply: (JSONObject) -> Unit = { bridge.sendCallbackMessage(it) }

    private val strategies: Map<String, SubTypeStrategy> = mapOf(
        "signIn" to SignInStrategy(reply, serviceData),
        "signUp" to SignUpStrategy(reply, serviceData),
        "withdraw" to WithDrawStrategy(reply, serviceData),
        "token" to TokenStrategy(reply, serviceData, bus),
        "main" to MainStrategy(bus),
        "closeAdvertise" to AdvertiseCloseStrategy(bus),
        "iframeEvent" to IframeEventStrategy(),
        "systemEvent" to SystemEventStrategy(),
        "browser" to BrowserStrategy(reply, bus),
    )

    suspend fun findType(type: String, json: JSONObject) {
        val strategy = strategies[type]
        if (strategy == null) {
            LogTracer.e { "[TypeStrategies] Undefined type $type" }
            return
        }
        strategy.execute(json)
    }
}

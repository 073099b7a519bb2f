/*
 * Supplies, on each invoke, a log line naming the hide-banner handler's callback.
 */
package com.zenrovel.pointhome.webview.js.subtype.hide

internal class BannerCallbackLog(
    private val callback: String,
) : () -> String {
    override fun invoke(): String {
        return "[HideAdvertiseStrategy] handleHideBannerAd called with callback: $callback"
    }
}

/*
 * Supplies, on each invoke, a log line naming the hide-native handler's callback.
 */
package com.zenrovel.pointhome.webview.js.subtype.hide

internal class NativeCallbackLog(private val callback: String) : () -> String {
    override fun invoke(): String {
        return "[HideAdvertiseStrategy] handleHideNativeAd called with callback: $callback"
    }
}

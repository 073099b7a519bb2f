/*
 * Supplies a hide-strategy log line for an undefined subType string.
 */
package com.zenrovel.pointhome.webview.js.subtype.hide

internal class UndefinedSubTypeLog(private val subType: String) : () -> String {
    override fun invoke(): String {
        return "[HideAdvertiseStrategy] Undefined SubType $subType"
    }
}

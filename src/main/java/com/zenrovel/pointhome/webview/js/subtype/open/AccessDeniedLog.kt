/*
 * Supplies a setting-strategy log line for a denied setting-field access, with key and exception
 * message.
 */
package com.zenrovel.pointhome.webview.js.subtype.open

internal class AccessDeniedLog(
    private val key: String,
    private val e: IllegalAccessException,
) : () -> String {

    override fun invoke(): String {
        return "[SettingStrategy] :: Access denied to setting field: $key :: ${e.message}"
    }
}

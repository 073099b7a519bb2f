/*
 * Supplies a setting-strategy log line for an unknown setting key, appending the exception
 * message.
 */
package com.zenrovel.pointhome.webview.js.subtype.open

internal class NoSuchSettingLog(
    private val key: String,
    private val e: NoSuchFieldException,
) : () -> String {

    override fun invoke(): String {
        return "[SettingStrategy] :: No such setting key: $key :: ${e.message}"
    }
}

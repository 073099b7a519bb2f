/*
 * Supplies a setting-strategy log line carrying the message of a handleSetting exception.
 */
package com.zenrovel.pointhome.webview.js.subtype.open

internal class SettingExceptionLog(private val e: Exception) : () -> String {

    override fun invoke(): String {
        return "[SettingStrategy] :: Exception in handleSetting: ${e.message}"
    }
}

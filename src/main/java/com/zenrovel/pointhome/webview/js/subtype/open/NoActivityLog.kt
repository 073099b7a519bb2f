/*
 * Supplies a setting-strategy log line showing an intent that no activity handled.
 */
package com.zenrovel.pointhome.webview.js.subtype.open

import android.content.Intent

internal class NoActivityLog(private val intent: Intent) : () -> String {
    override fun invoke(): String {
        return "[SettingStrategy] :: No activity found to handle intent: $intent"
    }

}

/*
 * Fixed log message for the preload popup synchronization step.
 */
package com.zenrovel.sdk.cashbutton

internal object PreLoadAppPopupsLog : (() -> String) {
    override fun invoke(): String {
        return "ZenrovelSDK -> preLoad -> AppPopups synchronization"
    }
}

/*
 * Fixed log message for the app-start synchronization step of initialization.
 */
package com.zenrovel.sdk.cashbutton

internal object InitAppStartSyncLog : (() -> String) {
    override fun invoke(): String {
        return "ZenrovelSDK -> initializer -> Zenvitec# appStartSynchronization"
    }
}

/*
 * Fixed log message marking the preload as already loaded.
 */
package com.zenrovel.sdk.cashbutton

internal object PreLoadIsLoadedLog : (() -> String) {
    override fun invoke(): String {
        return "ZenrovelSDK -> preLoad : isLoaded "
    }
}

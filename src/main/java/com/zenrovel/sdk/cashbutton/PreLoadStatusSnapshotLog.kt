/*
 * One-line snapshot of ZenrovelSDK's initialized flag and cash button status, read when invoked.
 */
package com.zenrovel.sdk.cashbutton

internal object PreLoadStatusSnapshotLog : (() -> String) {
    override fun invoke(): String {
        val sdk = ZenrovelSDK
        return "ZenrovelSDK { isInitialized: ${sdk.isInitialized}, cashButtonStatus:${sdk.cashButtonStatus} }"
    }
}

/*
 * Supplies a fixed log message lazily, as a no-argument function returning text.
 */
package com.zenrovel.sdk.cashbutton.core

internal object AppStartSynchronizationLog : () -> String {
    override fun invoke(): String {
        return "AppDataStore -> bootSynchronization -> AppSettings.synchronization{}"
    }
}

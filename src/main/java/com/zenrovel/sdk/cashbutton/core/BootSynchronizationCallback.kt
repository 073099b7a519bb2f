/*
 * Writes a fixed info log message and then runs the wrapped function, so the log entry always
 * comes before the function runs.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal class BootSynchronizationCallback(private val result: () -> Unit) : () -> Unit {
    override fun invoke() {
        LogTracer.i {
            "AppDataStore -> bootSynchronization -> AppSettings.synchronization{}"
        }
        this.result.invoke()
    }
}

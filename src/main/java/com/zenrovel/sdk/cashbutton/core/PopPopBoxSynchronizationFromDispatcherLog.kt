/*
 * Builds a log line for the dispatcher-triggered PopPopBox check, marking synchronization as due
 * whenever the current time differs from the sync time in either direction. For example,
 * currentTime 5 and syncTime 4 log true.
 */
package com.zenrovel.sdk.cashbutton.core

private class PopPopBoxSynchronizationFromDispatcherLog(
    private val currentTime: Long,
    private val syncTime: Long
) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("AppDataStore#PopPopBox")
            append(" -> ").append("synchronizationFromDispatcher")
            append(" -> { synchronization:").append(currentTime != syncTime)
            append(", currentTime:").append(currentTime)
            append(", syncTime:").append(syncTime)
            append(" }")
        }
    }
}

/*
 * Formats the log line for a dispatcher-driven attendance box sync. Its synchronization flag is
 * true whenever currentTime differs from syncTime: 5 and 3 give true.
 */
package com.zenrovel.sdk.cashbutton.core

internal class AttendanceBoxSynchronizationFromDispatcherLog(
    private val currentTime: Long,
    private val syncTime: Long,
) : () -> String {
    override fun invoke(): String =
        "AppDataStore#AttendanceBox -> synchronizationFromDispatcher -> { synchronization:${currentTime != syncTime}, currentTime:$currentTime, syncTime:$syncTime }"
}

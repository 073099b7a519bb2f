/*
 * Formats the dispatcher sync log line for the cash box. Its synchronization flag is true when
 * currentTime differs from syncTime: 7 and 7 give false.
 */
package com.zenrovel.sdk.cashbutton.core

internal class CashBoxSynchronizationFromDispatcherLog(
    private val currentTime: Long,
    private val syncTime: Long,
) : () -> String {
    override fun invoke(): String = "AppDataStore#CashBox -> synchronizationFromDispatcher -> { synchronization:${currentTime != syncTime}, currentTime:${currentTime}, syncTime:${syncTime} }"
}

/*
 * Builds a log line lazily from two times. It reports synchronization as true whenever the times
 * differ, so 5 and 7 give true and 7 and 7 give false.
 */
package com.zenrovel.sdk.cashbutton.core

internal class RvTicketConditionSynchronizationFromDispatcherLog(
    private val currentTime: Long, private val conditionTime: Long
) : () -> String {
    override fun invoke(): String {
        return "AppDataStore#RvTicketCondition -> synchronizationFromDispatcher -> { synchronization:${currentTime != conditionTime}, currentTime:${currentTime}, conditionTime:${conditionTime} }"
    }
}

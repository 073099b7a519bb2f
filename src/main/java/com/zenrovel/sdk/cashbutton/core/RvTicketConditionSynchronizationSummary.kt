/*
 * Builds a log line from the receivable count and the rv ticket limit, both read when the line is
 * invoked.
 */
package com.zenrovel.sdk.cashbutton.core

internal object RvTicketConditionSynchronizationSummary : () -> String {
    override fun invoke(): String {
        return "AppDataStore#RvTicketCondition -> synchronization -> return { receivableCount:${AppDataStore.RvTicketCondition.receivableCount}, limitCount: ${AppConstants.Setting.App.rvTicket.limitCount} }"
    }
}

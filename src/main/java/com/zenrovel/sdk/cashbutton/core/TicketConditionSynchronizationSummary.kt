/*
 * Builds a log line from the receivable count and the cash ticket limit, both read when the line
 * is invoked.
 */
package com.zenrovel.sdk.cashbutton.core

internal object TicketConditionSynchronizationSummary : () -> String {
    override fun invoke(): String {
        return "AppDataStore#TicketCondition -> synchronization -> return { receivableCount:${AppDataStore.TicketCondition.receivableCount}, limitCount: ${AppConstants.Setting.App.cashTicket.limitCount} }"
    }
}

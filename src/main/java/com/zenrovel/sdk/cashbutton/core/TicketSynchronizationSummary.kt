/*
 * Supplies a fixed log message lazily, as a no-argument function returning text.
 */
package com.zenrovel.sdk.cashbutton.core

internal object TicketSynchronizationSummary : () -> String {
    override fun invoke(): String {
        return "AppDataStore#Ticket -> synchronization -> getTicketCount -> !PrefRepository.Ticket.use"
    }
}

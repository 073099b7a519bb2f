/*
 * Handles the reply to a ticket-count request. On success it stores the returned cash ticket count
 * as the ticket quantity and then runs the callback. On failure it runs the callback without
 * touching the quantity. In both paths the callback runs before the result is logged.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicketCount
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal class TicketSynchronizationCallback(
    private val callback: () -> Unit
) : IEnvelopeCallback<ResTicketCount> {
    override fun onSuccess(success: ResTicketCount) {
        AppDataStore.Ticket.quantity = success.cashTicketCount
        this.callback.invoke()
        LogTracer.i {
            "AppDataStore#Ticket -> synchronization -> getTicketCount -> onSuccess -> ${success.rawValue}"
        }
    }

    override fun onFailure(failure: EnvelopeFailure) {
        // The quantity keeps its previous value here, so the callback reads whatever was stored
        // before.
        this.callback.invoke()
        LogTracer.e {
            "AppDataStore#Ticket -> synchronization -> getTicketCount -> onFailure -> ${failure.rawValue}"
        }
    }
}

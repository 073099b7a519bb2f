/*
 * Handles the reply to a ticket request. On success it stores the age-verification flag and sets
 * the receivable count to the configured cash ticket limit minus the tickets already held. It then
 * passes that count to the callback and calls setTimeChecker. On failure it passes 0 to the
 * callback and leaves the stored count as it was. Both paths end by broadcasting that the
 * receivable balance has changed.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicket
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal class TicketConditionRequestCallback(private val callback: (Int) -> Unit) :
    IEnvelopeCallback<ResTicket> {
    override fun onSuccess(success: ResTicket) {
        AppConstants.Account.needAgeVerification = success.needAgeVerification
        val ticketCondition = AppDataStore.TicketCondition
        // For example, a limit of 5 with a ticketCount of 2 gives 3.
        ticketCondition.receivableCount =
            AppConstants.Setting.App.cashTicket.limitCount - success.ticketCount
        // The callback reads the stored count before setTimeChecker runs.
        this.callback.invoke(ticketCondition.receivableCount)
        ticketCondition.setTimeChecker()
        LogTracer.i {
            "AppDataStore#TicketCondition -> synchronization -> getTicket -> onSuccess -> ${success.rawValue}"
        }
        FlowerBroadcast.updatedReceivableBalance()
    }

    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.e {
            "AppDataStore#TicketCondition -> synchronization -> getTicket -> onFailure -> ${failure.rawValue}"
        }
        this.callback.invoke(0)
        FlowerBroadcast.updatedReceivableBalance()
    }
}

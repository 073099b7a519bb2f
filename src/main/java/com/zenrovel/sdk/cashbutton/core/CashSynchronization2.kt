/*
 * Handles the cash balance response. On success it stores the balance in AppDataStore.Cash and
 * then reports it to the callback with isRestricted set to false.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashBalance
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal class CashSynchronization2(
    private val callback: (balance: Int, isRestricted: Boolean) -> Unit,
) : IEnvelopeCallback<ResCashBalance> {
    override fun onFailure(failure: EnvelopeFailure) {
        // A failure reports a balance of 0 and leaves the stored balance unchanged. isRestricted
        // is true only for the INSPECTION failure type.
        callback.invoke(0, failure.failureType == Envelope.FailureType.INSPECTION)
        LogTracer.e { CashSynchronizationFailureLog(failure)() }
    }

    override fun onSuccess(success: ResCashBalance) {
        AppDataStore.Cash.balance = success.balance
        callback.invoke(success.balance, false)
        LogTracer.i { CashSynchronizationSuccessLog(success)() }
    }
}

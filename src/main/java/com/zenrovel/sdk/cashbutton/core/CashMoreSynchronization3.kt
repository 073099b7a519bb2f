/*
 * Handles the main app response for the cash-more data. On success it logs, copies the tab items,
 * menu items and the accumulate, roulette and cash-use flags into AppDataStore.CashMore, and only
 * then runs successCallback, so the callback sees the new values. On failure it logs at info
 * level, leaves the stored values unchanged and passes the failure on to failureCallback.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResMain
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal class CashMoreSynchronization3(
    private val successCallback: () -> Unit,
    private val failureCallback: (EnvelopeFailure) -> Unit,
) : IEnvelopeCallback<ResMain> {
    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.i { CashMoreSynchronizationFailureLog(failure)() }
        failureCallback.invoke(failure)
    }

    override fun onSuccess(success: ResMain) {
        LogTracer.i { CashMoreSynchronizationSuccessLog(success)() }
        AppDataStore.CashMore.apply {
            tabItems = success.tabItems
            menuItems = success.menuItems
            useAccumulate = success.useAccumulate
            useRoulette = success.useRoulette
            useCashUse = success.useCashUse
        }
        successCallback.invoke()
    }
}

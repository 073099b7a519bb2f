/*
 * Handles the cash box user response. On success it stores the availability, first-time and
 * interstitial flags in AppDataStore.CashBox and the shared age verification flag, runs the
 * callback, then calls setTimeChecker. On failure it logs first and then runs the callback, so the
 * caller continues either way with the stored values unchanged.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cashbox.ResCashBoxUser
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal class CashBoxSynchronization2(
    private val callback: () -> Unit,
) : IEnvelopeCallback<ResCashBoxUser> {
    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.e { CashBoxSynchronizationFailureLog(failure)() }
        callback.invoke()
    }

    override fun onSuccess(success: ResCashBoxUser) {
        with(AppDataStore.CashBox) {
            isAvailable = success.isAvailable
            isFirst = success.isFirst
            showInterstitial = success.showInterstitial
            AppConstants.Account.needAgeVerification = success.needAgeVerification
            callback.invoke()
            setTimeChecker()
        }
        LogTracer.i { CashBoxSynchronizationSuccessLog(success)() }
    }
}

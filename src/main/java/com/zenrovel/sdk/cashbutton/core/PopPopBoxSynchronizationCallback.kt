/*
 * Handles the PopPopBox user response. On success it copies the availability, first-time and
 * interstitial flags into AppDataStore.PopPopBox and updates the account's age-verification flag.
 * It then invokes the caller's callback and only afterwards calls setTimeChecker(). On failure it
 * calls the callback without changing any stored state.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.poppopbox.ResPopPopBoxUser
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

class PopPopBoxSynchronizationCallback(
    private val callback: () -> Unit
) : IEnvelopeCallback<ResPopPopBoxUser> {
    override fun onFailure(failure: EnvelopeFailure) {
        callback.invoke()
        LogTracer.e { "AppDataStore#PopPopBox -> synchronization -> getPopPopBoxUser -> onFailure -> ${failure.rawValue}" }
    }

    override fun onSuccess(success: ResPopPopBoxUser) {
        LogTracer.e { "AppDataStore --> PopPopBox --> synchronization --> ${success.isAvailable}" }
        AppDataStore.PopPopBox.apply {
            setAvailable(success.isAvailable)
            setFirst(success.isFirst)
            setShowInterstitial(success.showInterstitial)

            AppConstants.Account.setNeedAgeVerification(success.needAgeVerification)
        }
        callback.invoke()

        // Called only on success and after the callback has run; a failed request leaves the
        // earlier time record as it was.
        AppDataStore.PopPopBox.setTimeChecker()
        LogTracer.i { "AppDataStore#PopPopBox -> synchronization -> getPopPopBoxUser -> onSuccess -> ${success.rawValue}" }
    }
}

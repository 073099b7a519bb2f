/*
 * Relays a profile request's outcome: on success it stores the profile through
 * AppDataStore.Account and reports true only when that update's completion runs; on failure it
 * reports false with the failure.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserMe
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal class AccountProfileCallback(
    private val callback: (Boolean, EnvelopeFailure?) -> Unit
) : IEnvelopeCallback<ResUserMe> {
    override fun onSuccess(success: ResUserMe) {
        AppDataStore.Account.updateProfilePrefRepository(success) { callback(true, null) }
    }

    override fun onFailure(failure: EnvelopeFailure) {
        callback(false, failure)
    }
}

/*
 * Stores fetched popup notice items in AppDataStore.AppPopups on success and then runs the
 * callback; a failure stores nothing but still runs the callback, so callers proceed either way.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResPopup
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal class AppPopupsSynchronization(
    private val callback: () -> Unit
) : IEnvelopeCallback<ResPopup> {
    override fun onSuccess(success: ResPopup) {
        AppDataStore.AppPopups.fillPopupNoticeItems(success.popupItems)
        callback()
    }

    override fun onFailure(failure: EnvelopeFailure) {
        callback()
    }
}

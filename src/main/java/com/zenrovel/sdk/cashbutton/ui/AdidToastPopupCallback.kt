/*
 * Runs after cash is acquired and picks one follow-up: pending app popups, or popup ads for the
 * acquired amount.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.common.PopupDialogHelper
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

class AdidToastPopupCallback(private val layout: CashButtonLayout) : (Int) -> Unit {
    override fun invoke(acquireCash: Int) {
        // Popups are shown only while the ADID toast has not been shown and app popups exist.
        if (!PrefRepository.Account.hasShowGoogleAdidToast && PopupDialogHelper.hasAppPopups) {
            PopupDialogHelper.requestPopups(layout.activity)
        } else {
            layout.binding.avtCpBasePopupAdsView.requestPopupAds(acquireCash)
        }
    }
}

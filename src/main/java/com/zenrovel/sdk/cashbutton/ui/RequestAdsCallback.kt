/*
 * Requests popup ads for the acquired amount, without the ADID-toast popup check that
 * AdidToastPopupCallback makes.
 */
package com.zenrovel.sdk.cashbutton.ui

class RequestAdsCallback(private val layout: CashButtonLayout) : (Int) -> Unit {
    override fun invoke(acquireCash: Int) {
        layout.binding.avtCpBasePopupAdsView.requestPopupAds(acquireCash)
    }
}

/*
 * Starts the coin-fly animation on the UI thread for a non-negative acquired amount; a negative
 * amount is dropped and callback never runs.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class CoinFlyCallback(private val layout: CashButtonLayout, private val callback: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(acquireCash: Int) {
        if (acquireCash >= 0) {
            layout.activity.runOnUiThread {
                layout.coinFlyAnimator.requestFlyCoin(CashAcquireCallback(layout, callback, acquireCash))
            }
        }
    }
}

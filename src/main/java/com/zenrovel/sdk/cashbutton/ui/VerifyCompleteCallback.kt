/*
 * Runs after account verification and forwards the stored index to callback; CoinFlyCallback
 * supplies the acquired amount as this index.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class VerifyCompleteCallback(private val callback: (Int) -> Unit, private val index: Int) : () -> Unit {
    override fun invoke() {
        callback.invoke(index)
    }
}

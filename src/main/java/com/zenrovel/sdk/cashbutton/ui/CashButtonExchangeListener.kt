/*
 * Adapts a Kotlin function to the exchange listener interface, passing each requested transaction
 * ID straight through.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.CashButtonExchangeConfig

internal class CashButtonExchangeListener(
    private val listener: (transactionID: String) -> Unit
) : CashButtonExchangeConfig.IExchangeListener {
    override fun onRequestExchange(transactionID: String) {
        listener(transactionID)
    }
}

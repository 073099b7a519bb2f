package com.zenrovel.sdk.cashbutton.core.external

/** The host's listener for balances (CashButtonEvent.Builder.addListener): coins as shown, cash, receivable tickets. */
interface ICashButtonBalanceListener {
    fun onBalanceUpdate(coin: String, cash: Int, ticketCount: Int)
}

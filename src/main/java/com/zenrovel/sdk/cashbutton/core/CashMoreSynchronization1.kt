package com.zenrovel.sdk.cashbutton.core

/**
 * Success callback that does nothing: invoking it changes no state.
 */
internal object CashMoreSynchronization1 : () -> Unit {
    override fun invoke() = Unit
}

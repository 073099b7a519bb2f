/*
 * Success callback that does nothing, for cash-more sync callers that need no completion step.
 */
package com.zenrovel.sdk.cashbutton.core

internal object CashMoreSynchronizationNoOp : () -> Unit {
    override fun invoke() = Unit
}

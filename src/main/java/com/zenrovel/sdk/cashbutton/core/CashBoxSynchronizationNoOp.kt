/*
 * Callback that does nothing, for cash box sync callers that need no completion step.
 */
package com.zenrovel.sdk.cashbutton.core

internal object CashBoxSynchronizationNoOp : () -> Unit {
    override fun invoke() = Unit
}

/*
 * Failure callback that ignores the failure, for cash-more sync callers that need no error
 * handling.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure

internal object CashMoreSynchronizationFailureNoOp : (EnvelopeFailure) -> Unit {
    override fun invoke(it: EnvelopeFailure) = Unit
}

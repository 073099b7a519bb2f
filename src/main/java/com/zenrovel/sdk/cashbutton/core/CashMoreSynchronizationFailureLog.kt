/*
 * Builds the log text for a failed cash-more sync, ending with the failure's raw value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure

internal class CashMoreSynchronizationFailureLog(private val failure: EnvelopeFailure) : () -> String {
    override fun invoke(): String = "AppDataStore#CashMore -> synchronization -> onFailure -> ${failure.rawValue}"
}

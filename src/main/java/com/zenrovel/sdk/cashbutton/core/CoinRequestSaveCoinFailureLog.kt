/*
 * Builds the log text for a failed coin save. Unlike the other failure logs, it ends with the
 * server message instead of the raw value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure

internal class CoinRequestSaveCoinFailureLog(private val failure: EnvelopeFailure) : () -> String {
    override fun invoke(): String = "AppDataStore#Coin -> requestSaveCoin -> onFailure -> ${failure.serverMessage}"
}

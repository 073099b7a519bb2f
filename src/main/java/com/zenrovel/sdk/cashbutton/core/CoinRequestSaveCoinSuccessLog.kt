/*
 * Builds the log text for a successful coin save, ending with the response's raw value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCoinBalance

internal class CoinRequestSaveCoinSuccessLog(private val success: ResCoinBalance) : () -> String {
    override fun invoke(): String = "AppDataStore#Coin -> requestSaveCoin -> onSuccess -> ${success.rawValue}"
}

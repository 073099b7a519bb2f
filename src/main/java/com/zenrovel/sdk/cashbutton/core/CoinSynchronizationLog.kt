/*
 * Builds a log line with the coin balance held in AppDataStore.Coin and the configured
 * maximumCash, both read when the lambda runs.
 */
package com.zenrovel.sdk.cashbutton.core

private object CoinSynchronizationLog : () -> String {
    override fun invoke(): String {
        return buildString {
            append("AppDataStore#Coin")
            append(" -> ").append("synchronization")
            append(" -> ").append("return")
            append(" { coin:").append(AppDataStore.Coin.balance)
            append(", maximumCash: ").append(AppConstants.Setting.App.buttonRefresh.maximumCash)
            append(" }")
        }
    }
}

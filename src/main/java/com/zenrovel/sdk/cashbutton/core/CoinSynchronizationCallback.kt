/*
 * Handles the coin-balance response. On success it records the age-verification flag, stores the
 * returned coin count in AppDataStore.Coin and passes that stored balance to the caller's
 * callback. On failure it only logs. Both paths end with
 * FlowerBroadcast.updatedReceivableBalance(), so listeners are notified whether or not the balance
 * changed.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCoinBalance
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

class CoinSynchronizationCallback(
    private val callback: (Int) -> Unit
) : IEnvelopeCallback<ResCoinBalance> {
    /**
     * The caller's callback is not invoked here, so a failed request never reports a value.
     */
    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.i { "AppDataStore#Coin -> synchronization -> onFailure -> ${failure.serverMessage}" }
        FlowerBroadcast.updatedReceivableBalance()
    }

    override fun onSuccess(success: ResCoinBalance) {
        AppConstants.Account.setNeedAgeVerification(success.needAgeVerification)
        LogTracer.i { "AppDataStore#Coin -> synchronization -> onSuccess -> ${success.rawValue}" }
        // The callback gets balance read back after the assignment, so it sees whatever
        // AppDataStore.Coin holds after the write.
        AppDataStore.Coin.apply {
            balance = success.coin
            callback.invoke(balance)
        }
        FlowerBroadcast.updatedReceivableBalance()
    }
}

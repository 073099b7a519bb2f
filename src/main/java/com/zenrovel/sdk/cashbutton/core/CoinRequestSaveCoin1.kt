/*
 * Handles the reply to a coin save request made from an activity. On success it stores the coin
 * balance and the accumulated cash in AppDataStore.Coin, passes the stored balance to the callback
 * and broadcasts a cash button click. On failure it shows the failure as a toast on the activity
 * and broadcasts that the receivable balance was updated.
 */
package com.zenrovel.sdk.cashbutton.core

import android.app.Activity

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCoinBalance
import com.zenrovel.sdk.cashbutton.core.flow.FlowerBroadcast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast

internal class CoinRequestSaveCoin1(
    private val callback: (coin: Int) -> Unit,
    private val activity: Activity,
) : IEnvelopeCallback<ResCoinBalance> {
    override fun onFailure(failure: EnvelopeFailure) {
        LogTracer.i { CoinRequestSaveCoinFailureLog(failure)() }
        // -1 signals a failed save to the caller
        callback.invoke(-1)
        failure.showToast(activity)
        FlowerBroadcast.updatedReceivableBalance()
    }

    override fun onSuccess(success: ResCoinBalance) {
        LogTracer.i { CoinRequestSaveCoinSuccessLog(success)() }
        with(AppDataStore.Coin) {
            balance = success.coin
            accumulatedCash = success.accumulatedCash
            // This reads balance after the assignment above, so the callback receives the coin
            // value from the response.
            callback.invoke(balance)
            FlowerBroadcast.clickCashButton()
        }
    }
}

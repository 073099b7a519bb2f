package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashBalance
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCoinBalance
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ReqCashHistory
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashHistory
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The signed-in user's cash and the coins on the cash button. */
internal object ApiCash {
    fun getBalance(onResponse: (Envelope, ResCashBalance) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/cash/balance").enqueue(ResCashBalance::class.java, onResponse)
    }

    /** The coins the button has gathered so far. */
    fun getButton(onResponse: (Envelope, ResCoinBalance) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/cash/button").enqueue(ResCoinBalance::class.java, onResponse)
    }

    /** Saves the button's coins into cash. */
    fun postButton(onResponse: (Envelope, ResCoinBalance) -> Unit) {
        Envelope(Envelope.MethodType.POST, "/cash/button").enqueue(ResCoinBalance::class.java, onResponse)
    }

    /** One page of one day's cash history. */
    fun getHistory(request: ReqCashHistory, callback: IEnvelopeCallback<ResCashHistory>) {
        Envelope(Envelope.MethodType.GET, "/cash/history", params = request.toParams()).enqueue(ResCashHistory::class.java, callback)
    }
}

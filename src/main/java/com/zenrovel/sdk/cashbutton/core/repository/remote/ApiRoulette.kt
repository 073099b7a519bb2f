package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRanking
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The cash draws (roulette). */
internal object ApiRoulette {
    fun getRanking(callback: IEnvelopeCallback<ResRanking>) {
        Envelope(Envelope.MethodType.GET, "/roulette/ranking").enqueue(ResRanking::class.java, callback)
    }
}

package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRanking
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRoulettePlay
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRouletteGames
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The cash draws (roulette). */
internal object ApiRoulette {
    fun getRanking(callback: IEnvelopeCallback<ResRanking>) {
        Envelope(Envelope.MethodType.GET, "/roulette/ranking").enqueue(ResRanking::class.java, callback)
    }

    fun postPlay(rouletteID: String, callback: IEnvelopeCallback<ResRoulettePlay>) {
        Envelope(Envelope.MethodType.POST, "/roulette/games/$rouletteID/play").enqueue(ResRoulettePlay::class.java, callback)
    }

    fun getGames(callback: IEnvelopeCallback<ResRouletteGames>) {
        Envelope(Envelope.MethodType.GET, "/roulette/games").enqueue(ResRouletteGames::class.java, callback)
    }
}

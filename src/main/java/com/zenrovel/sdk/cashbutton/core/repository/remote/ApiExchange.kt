package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.ResExchangeTransferEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.ResExchangeListEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** Exchanging cash into the host app's own points. */
internal object ApiExchange {
    fun postExchange(exchangeItemID: String, callback: IEnvelopeCallback<ResExchangeTransferEntity>) {
        Envelope(Envelope.MethodType.POST, "/exchange", body = mapOf("exchangeItemID" to exchangeItemID))
            .enqueue(ResExchangeTransferEntity::class.java, callback)
    }

    fun getList(callback: IEnvelopeCallback<ResExchangeListEntity>) {
        Envelope(Envelope.MethodType.GET, "/exchange/items").enqueue(ResExchangeListEntity::class.java, callback)
    }
}

package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.naverpay.ResNaverPayExchangeDetailEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.naverpay.ResNaverPayExchangeEntity
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** Cash exchanged for Naver Pay points: the products, one product, the transaction after the Naver login. */
internal object ApiNaverPay {
    fun getExchangeList(callback: IEnvelopeCallback<ResNaverPayExchangeEntity>) {
        Envelope(Envelope.MethodType.GET, "/naverpay/exchanges").enqueue(ResNaverPayExchangeEntity::class.java, callback)
    }

    fun getExchangeDetail(exchangeItemId: String, callback: IEnvelopeCallback<ResNaverPayExchangeDetailEntity>) {
        Envelope(Envelope.MethodType.GET, "/naverpay/exchange", params = mapOf("exchangeItemID" to exchangeItemId))
            .enqueue(ResNaverPayExchangeDetailEntity::class.java, callback)
    }

    /** The exchange, with the session ticket the Naver login page gave back. */
    fun postTransaction(selectTicket: String, exchangeItemID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/naverpay/transaction", body = mapOf("selectTicket" to selectTicket, "exchangeItemID" to exchangeItemID))
            .enqueue(ResVoid::class.java, callback)
    }
}

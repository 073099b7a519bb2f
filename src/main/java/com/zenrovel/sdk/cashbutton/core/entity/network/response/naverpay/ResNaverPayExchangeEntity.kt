package com.zenrovel.sdk.cashbutton.core.entity.network.response.naverpay

import com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.item.ExchangeItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The Naver Pay point products (GET naverpay/exchanges). */
class ResNaverPayExchangeEntity : EnvelopeSuccess() {
    var exchangeList: List<ExchangeItemEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<ExchangeItemEntity>()
        json(responseValue).optJSONArray("items")?.until {
            list.add(
                ExchangeItemEntity(
                    it.toStringValue("exchangeItemID"), it.toStringValue("title"), it.toIntValue("exchangeAmount"),
                    it.toIntValue("useAmount"), it.toStringValue("imageUrl")
                )
            )
        }
        exchangeList = list
    }
}

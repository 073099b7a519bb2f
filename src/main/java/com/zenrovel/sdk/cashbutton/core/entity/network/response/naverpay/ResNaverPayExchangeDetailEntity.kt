package com.zenrovel.sdk.cashbutton.core.entity.network.response.naverpay

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** One Naver Pay product (GET naverpay/exchange): its amounts, commission and the Naver login page. */
class ResNaverPayExchangeDetailEntity : EnvelopeSuccess() {
    var title: String = ""
        private set
    var imageUrl: String = ""
        private set
    var useAmount: Int = 0
        private set
    var exchangeAmount: Int = 0
        private set
    var commission: Int = 0
        private set
    var loginUrl: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        title = body.toStringValue("title")
        imageUrl = body.toStringValue("imageUrl")
        useAmount = body.toIntValue("useAmount")
        exchangeAmount = body.toIntValue("exchangeAmount")
        commission = body.toIntValue("commission")
        loginUrl = body.toStringValue("loginUrl")
    }
}

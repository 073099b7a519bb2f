package com.zenrovel.sdk.cashbutton.core.entity.naverpay

/** The Naver Pay exchange being confirmed: what it costs, gives and charges, and the Naver login page. */
data class NaverPayTransferEntity(
    var useAmount: Int = 0,
    var exchangeAmount: Int = 0,
    var commission: Int = 0,
    var loginUrl: String = "",
)

package com.zenrovel.sdk.cashbutton.core.entity.exchange

/** The exchange being confirmed: the host points it gives (won) and the cash it costs. */
data class ExchangeTransferEntity(var won: Int = 0, var cash: Int = 0)

package com.zenrovel.sdk.cashbutton.core.entity.network.response.exchange.item

/** One exchange product: the host points it gives and the cash it costs. bgResId is set by the list. */
data class ExchangeItemEntity(
    val exchangeItemID: String,
    val title: String,
    val exchangeAmount: Int,
    val useAmount: Int,
    val imageUrl: String,
) {
    var bgResId: Int = 0
}

package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory

import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The tickets the user holds per inventory code. */
class ResTicketCount : EnvelopeSuccess() {
    data class TicketItem(val code: String, val quantity: Int)

    var items: List<TicketItem> = emptyList()
        private set

    /** The cash tickets held, over all codes. */
    val cashTicketCount: Int get() = items.sumOf { it.quantity }

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<TicketItem>()
        json(responseValue).optJSONArray("items")?.until {
            list.add(TicketItem(it.toStringValue("code"), it.toIntValue("quantity")))
        }
        items = list
    }
}

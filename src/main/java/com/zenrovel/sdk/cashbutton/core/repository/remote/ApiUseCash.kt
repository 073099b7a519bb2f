package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.base.ItemPickType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPick
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickItem
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickItems
import com.zenrovel.sdk.cashbutton.core.entity.network.response.itempick.ResPickWinners
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** Using cash on items: draws (pick) and purchases, and the draws' winners. */
internal object ApiUseCash {
    fun getPickItems(itemPickType: ItemPickType, callback: IEnvelopeCallback<ResPickItems>) {
        Envelope(Envelope.MethodType.GET, "/itempick/items", params = mapOf("type" to itemPickType.getValue()))
            .enqueue(ResPickItems::class.java, callback)
    }

    fun getPickItem(pickItemID: String, callback: IEnvelopeCallback<ResPickItem>) {
        Envelope(Envelope.MethodType.GET, "/itempick/item", params = mapOf("pickItemID" to pickItemID))
            .enqueue(ResPickItem::class.java, callback)
    }

    /** Takes one entry of the draw (or buys the item), paid from the cash balance. */
    fun postPick(pickItemID: String, callback: IEnvelopeCallback<ResPick>) {
        Envelope(Envelope.MethodType.POST, "/itempick/pick", body = mapOf("pickItemID" to pickItemID))
            .enqueue(ResPick::class.java, callback)
    }

    /** The winners, of one item or of all when pickItemID is null, newest first. */
    fun getPickWinners(pickItemID: String?, startIndex: Int, pageSize: Int, callback: IEnvelopeCallback<ResPickWinners>) {
        val params = mutableMapOf<String, Any?>("startIndex" to startIndex, "pageSize" to pageSize)
        pickItemID?.let { params["pickItemID"] = it }
        Envelope(Envelope.MethodType.GET, "/itempick/winners", params = params)
            .enqueue(ResPickWinners::class.java, callback)
    }
}

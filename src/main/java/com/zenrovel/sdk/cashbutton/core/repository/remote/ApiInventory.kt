package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicket
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResTicketCount
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItem
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItems
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

/** The user's inventory: tickets by inventory code and type (1 cash ticket, 2 rewarded-video ticket). */
internal object ApiInventory {
    fun getTicket(inventoryCode: String, typeCode: Int, onResponse: (Envelope, ResTicket) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/inventory/ticket", params = mapOf("inventoryCode" to inventoryCode, "typeCode" to typeCode))
            .enqueue(ResTicket::class.java, onResponse)
    }

    fun getTicketCount(inventoryCodes: Array<String>, onResponse: (Envelope, ResTicketCount) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/inventory/ticket/count", params = mapOf("inventoryCodes" to inventoryCodes))
            .enqueue(ResTicketCount::class.java, onResponse)
    }

    /** Receives one ticket of the type. */
    fun postTicket(inventoryCode: String, typeCode: Int, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/inventory/ticket", body = mapOf("inventoryCode" to inventoryCode, "typeCode" to typeCode))
            .enqueue(ResVoid::class.java, callback)
    }

    fun getItems(callback: IEnvelopeCallback<ResInventoryItems>) {
        Envelope(Envelope.MethodType.GET, "/inventory/items").enqueue(ResInventoryItems::class.java, callback)
    }

    fun getItem(storeID: String, callback: IEnvelopeCallback<ResInventoryItem>) {
        Envelope(Envelope.MethodType.GET, "/inventory/items/$storeID").enqueue(ResInventoryItem::class.java, callback)
    }

    /** Shows the voucher's PIN (marks it checked). */
    fun putItemUse(storeID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.PUT, "/inventory/items/$storeID/use").enqueue(ResVoid::class.java, callback)
    }

    /** Marks the voucher used. */
    fun putItemUseComplete(storeID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.PUT, "/inventory/items/$storeID/use-complete").enqueue(ResVoid::class.java, callback)
    }
}

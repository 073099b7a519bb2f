package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory

import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The user's inventory rows, sections included. */
class ResInventoryItems : EnvelopeSuccess() {
    var itemList: List<InventoryItemEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<InventoryItemEntity>()
        json(responseValue).optJSONArray("items")?.until { list.add(InventoryItemEntity.from(it)) }
        itemList = list
    }
}

package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item

import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemStatusType
import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemType
import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toLongValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import org.joda.time.DateTime
import org.json.JSONObject

/** One row of the inventory: a section title, or a voucher the user got (from a pick or purchase). */
data class InventoryItemEntity(
    val storeID: String,
    val name: String,
    val imageUrl: String,
    val itemType: InventoryItemType,
    val status: InventoryItemStatusType,
    val expireDateTime: DateTime?,
    val voucherEntity: VoucherEntity?,
) {
    /** The voucher itself: where it is used, its description, its PIN and whether it was used. */
    data class VoucherEntity(val usage: String, val description: String, val pinNumber: String, val voucherUsed: Boolean)

    companion object {
        fun from(json: JSONObject): InventoryItemEntity = InventoryItemEntity(
            storeID = json.toStringValue("storeID"),
            name = json.toStringValue("name"),
            imageUrl = json.toStringValue("imageUrl"),
            itemType = InventoryItemType.from(json.toStringValue("itemType")),
            status = InventoryItemStatusType.from(json.toStringValue("status")),
            expireDateTime = json.toLongValue("expireDateTime").takeIf { it > 0 }?.let { DateTime(it) },
            voucherEntity = json.optJSONObject("voucher")?.let {
                VoucherEntity(it.toStringValue("usage"), it.toStringValue("description"), it.toStringValue("pinNumber"), it.toBooleanValue("used"))
            },
        )
    }
}

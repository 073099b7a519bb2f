package com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory

import com.zenrovel.sdk.cashbutton.core.entity.base.InventoryItemStatusType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.item.InventoryItemEntity
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.joda.time.DateTime

/** One inventory voucher in detail. */
class ResInventoryItem : EnvelopeSuccess() {
    var name: String = ""
        private set
    var imageUrl: String = ""
        private set
    var expireDateTime: DateTime? = null
        private set
    var voucherEntity: InventoryItemEntity.VoucherEntity? = null
        private set
    var isUsed: Boolean = false
        private set

    override fun makeBody(responseValue: String) {
        val item = InventoryItemEntity.from(json(responseValue))
        name = item.name
        imageUrl = item.imageUrl
        expireDateTime = item.expireDateTime
        voucherEntity = item.voucherEntity
        isUsed = item.status == InventoryItemStatusType.USED || item.voucherEntity?.voucherUsed == true
    }
}

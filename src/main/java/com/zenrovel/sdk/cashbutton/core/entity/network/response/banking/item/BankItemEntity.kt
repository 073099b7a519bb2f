package com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item

/** A bank money can be sent to; isSelected marks the one picked on the screen. */
data class BankItemEntity(val bankCode: String, val name: String, val iconUrl: String, val imageUrl: String) {
    var isSelected: Boolean = false
}

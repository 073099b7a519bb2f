package com.zenrovel.sdk.cashbutton.core.entity.base

/** Rows of the inventory list; the value is the list's view type. */
enum class InventoryItemType(val value: Int) {
    SECTION(0),
    VOUCHER(1);

    companion object {
        fun from(name: String): InventoryItemType = values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: VOUCHER
    }
}

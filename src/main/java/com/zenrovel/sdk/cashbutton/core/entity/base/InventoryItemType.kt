package com.zenrovel.sdk.cashbutton.core.entity.base

/** Rows of the inventory list. */
enum class InventoryItemType(private val value: String) {
    SECTION("section"),
    VOUCHER("voucher");

    fun getValue(): String = value
}

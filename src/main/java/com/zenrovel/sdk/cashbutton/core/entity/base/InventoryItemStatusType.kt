package com.zenrovel.sdk.cashbutton.core.entity.base

/** The state of an inventory voucher. */
enum class InventoryItemStatusType(private val value: String) {
    CHECKED("checked"),
    USED("used"),
    EXPIRED("expired");

    fun getValue(): String = value

    companion object {
        /** Matching ignores case; an unknown value gives CHECKED. */
        fun from(value: String): InventoryItemStatusType = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: CHECKED
    }
}

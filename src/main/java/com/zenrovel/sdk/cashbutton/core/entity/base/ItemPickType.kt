package com.zenrovel.sdk.cashbutton.core.entity.base

/** The two lists of cash items: draws (pick) and purchases. */
enum class ItemPickType(private val value: String) {
    PICK("pick"),
    PURCHASE("purchase");

    fun getValue(): String = value
}

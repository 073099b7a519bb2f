/*
 * Maps SDK variants to string identifiers; from() compares case-sensitively, so "CashButton" falls
 * back to NONE just like an unknown identifier.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class SDKType(private val value: String) {
    NONE("none"),
    BUTTON("cashbutton"),
    CHANNELING("cashmore"),
    CHANNELING_DIRECT("cashmore_direct"),
    CHANNELING_DIRECT2("cashmore_direct2");

    fun getValue(): String {
        return this@SDKType.value
    }

    /**
     * Internal, so only code in the same module can call this String overload.
     */
    internal fun equals(other: String): Boolean {
        return getValue() == other
    }

    companion object {
        fun from(value: String): SDKType {
            return values().firstOrNull { it.getValue() == value } ?: NONE
        }
    }
}

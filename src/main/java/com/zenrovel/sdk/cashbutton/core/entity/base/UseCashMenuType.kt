/*
 * Maps cash menu entries to their display labels; from() needs an exact label match and returns
 * NONE otherwise.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class UseCashMenuType(private val value: String) {
    PICK("뽑기"),
    PURCHASE("구매"),
    BANKING("이체"),
    EXCHANGE("전환"),
    /**
     * Declared last, so a lookup reaches it only after every labelled entry has failed to match.
     */
    NONE("");

    fun getValue(): String {
        return this@UseCashMenuType.value
    }

    fun equals(other: String): Boolean {
        return getValue() == other
    }

    companion object {
        fun from(value: String): UseCashMenuType {
            return values().firstOrNull { it.getValue() == value } ?: NONE
        }
    }
}

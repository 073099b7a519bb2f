/*
 * Converts pick item list kinds to and from integer codes, with from() falling back to NONE for
 * codes outside 0 to 3.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class PickItemListType(private val value: Int) {
    NONE(0),
    PICK(1),
    FAVORITE(2),
    PURCHASE(3);

    fun getValue(): Int {
        return this@PickItemListType.value
    }

    fun equals(other: Int): Boolean {
        return getValue() == other
    }

    companion object {
        fun from(value: Int): PickItemListType {
            return values().firstOrNull { it.getValue() == value } ?: NONE
        }
    }
}

/*
 * Pairs each pick item list state with an integer code; from() scans the values in order and
 * returns NONE when none matches, for example from(9).
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class PickItemListStateType(private val value: Int) {
    NONE(0),
    REGISTER(1),
    TESTING(2),
    INPROGRESS(3),
    PENDING(4),
    CLOSED(5);

    fun getValue(): Int {
        return this@PickItemListStateType.value
    }

    fun equals(other: Int): Boolean {
        return getValue() == other
    }

    companion object {
        fun from(value: Int): PickItemListStateType {
            return values().firstOrNull { it.getValue() == value } ?: NONE
        }
    }
}

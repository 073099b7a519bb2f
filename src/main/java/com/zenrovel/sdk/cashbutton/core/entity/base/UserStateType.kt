/*
 * Maps user account states to non-contiguous integer codes; from() returns IDLE for a gap such as
 * 2 or for any other unknown code.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class UserStateType(private val value: Int) {
    IDLE(1),
    DORMANCY(7),
    BLOCKED(8),
    WITHDRAW(9);

    fun getValue(): Int {
        return this@UserStateType.value
    }

    fun equals(other: Int): Boolean {
        return getValue() == other
    }

    companion object {
        fun from(value: Int): UserStateType {
            return values().firstOrNull { it.getValue() == value } ?: IDLE
        }
    }
}

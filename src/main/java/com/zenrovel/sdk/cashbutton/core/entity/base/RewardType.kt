/*
 * Converts reward sources to and from integer codes; from() returns NONE when no value matches, as
 * with from(3).
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class RewardType(private val value: Int) {
    NONE(0),
    OFFERWALL(1),
    NEWSPICK(2);

    fun getValue(): Int {
        return this@RewardType.value
    }

    fun equals(other: Int): Boolean {
        return getValue() == other
    }

    companion object {
        fun from(value: Int): RewardType {
            return values().firstOrNull { it.getValue() == value } ?: NONE
        }
    }
}

/*
 * Maps popup notice display rules to integer codes 1 to 3; from() yields ONETIME for any other
 * code, including 0.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class PopupNoticeType(private val value: Int) {
    ONETIME(1),
    TODAY(2),
    NEVER(3);

    fun getValue(): Int {
        return this@PopupNoticeType.value
    }

    fun equals(other: Int): Boolean {
        return getValue() == other
    }

    companion object {
        fun from(value: Int): PopupNoticeType {
            return values().firstOrNull { it.getValue() == value } ?: ONETIME
        }
    }
}

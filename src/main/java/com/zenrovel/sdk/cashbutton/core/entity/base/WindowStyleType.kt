/*
 * Maps window styles to integer codes 0 and 1; from() falls back to NORMAL for any other code,
 * such as -1.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class WindowStyleType(private val value: Int) {
    NORMAL(0),
    POPUP(1);

    fun getValue(): Int {
        return this@WindowStyleType.value
    }

    fun equals(other: Int): Boolean {
        return getValue() == other
    }

    companion object {
        fun from(value: Int): WindowStyleType {
            return values().firstOrNull { it.getValue() == value } ?: NORMAL
        }
    }
}

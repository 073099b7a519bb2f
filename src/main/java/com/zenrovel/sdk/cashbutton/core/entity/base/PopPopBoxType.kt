/*
 * Maps pop pop box states to integer codes; from() returns BOX_READY for codes that match no
 * entry.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class PopPopBoxType(private val value: Int) {
    BOX_NON_INITIALIZED(0),
    /**
     * Shares code 0 with BOX_NON_INITIALIZED, so from(0) returns BOX_NON_INITIALIZED as the first
     * match, and equals(0) is true for both.
     */
    BOX_READY(0),
    BOX_WELCOME(1),
    BOX(2),
    BOX_OPEN_COMPLETE(3);

    fun getValue(): Int {
        return this@PopPopBoxType.value
    }

    fun equals(other: Int): Boolean {
        return getValue() == other
    }

    companion object {
        const val NAME = "parcel:pop_pop_box_type"
        fun from(value: Int): PopPopBoxType {
            return values().firstOrNull { it.getValue() == value } ?: BOX_READY
        }
    }
}

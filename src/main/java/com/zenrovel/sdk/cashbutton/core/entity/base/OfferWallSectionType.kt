/*
 * Converts integer codes to offer wall section states and back; from() returns INPROGRESS for any
 * unmatched code, such as 5.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class OfferWallSectionType(private val value: Int) {
    INPROGRESS(0),
    COMPLETED(1);

    fun getValue(): Int {
        return this@OfferWallSectionType.value
    }

    companion object {
        fun from(value: Int): OfferWallSectionType {
            return values().firstOrNull { it.getValue() == value } ?: INPROGRESS
        }
    }
}

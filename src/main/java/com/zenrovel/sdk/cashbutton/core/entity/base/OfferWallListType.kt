/*
 * Maps integer codes to offer wall list layouts in both directions, with from() falling back to
 * MIX for any unlisted code.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class OfferWallListType(private val value: Int) {
    MIX(1),
    ONLY_SECTION(2),
    ONLY_CATEGORY(3);

    fun getValue(): Int {
        return this@OfferWallListType.value
    }

    /**
     * Overloads rather than overrides equals, so MIX.equals(1) is true while enum equality stays
     * unchanged.
     */
    fun equals(other: Int): Boolean {
        return getValue() == other
    }

    companion object {
        fun from(value: Int): OfferWallListType {
            return values().firstOrNull { it.getValue() == value } ?: MIX
        }
    }
}

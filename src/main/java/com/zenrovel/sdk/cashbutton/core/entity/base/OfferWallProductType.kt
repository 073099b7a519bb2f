package com.zenrovel.sdk.cashbutton.core.entity.base

/** Offerwall campaign kinds. */
enum class OfferWallProductType(private val value: String) {
    CPI("cpi"),
    CPIF("cpif"),
    CPFL("cpfl");

    fun getValue(): String = value

    companion object {
        /** Matching ignores case; an unknown value gives CPI. */
        fun from(value: String): OfferWallProductType = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: CPI
    }
}

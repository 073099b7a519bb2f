package com.zenrovel.sdk.cashbutton.core.entity.base

/** The networks the ad mediation (AdPopcorn SSP) reports an ad came from, by its network number. */
enum class ADNetworkType(val value: Int) {
    UNKNOWN(-1),
    ADPOPCORN(0),
    ADFIT(1),
    MOBON(2);

    companion object {
        fun from(value: Int): ADNetworkType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}

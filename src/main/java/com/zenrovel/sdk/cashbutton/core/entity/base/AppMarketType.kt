package com.zenrovel.sdk.cashbutton.core.entity.base

/** The store the host app is sold in (the "zenrovel_market" meta-data). */
enum class AppMarketType(private val value: String) {
    GOOGLE_PLAY("googleplay"),
    ONE_STORE("onestore"),
    GALAXY_STORE("galaxystore");

    fun getValue(): String = value

    companion object {
        /** Matching ignores case; an unknown value gives GOOGLE_PLAY. */
        fun from(value: String): AppMarketType = values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: GOOGLE_PLAY
    }
}

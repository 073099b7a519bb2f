package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader

/** The full-screen ad loaders of the ad queue. */
enum class ADLoaderType(private val value: String) {
    INTERSTITIAL("interstitial"),
    INTERSTITIAL_NATIVE("interstitial_native"),
    INTERSTITIAL_BACKFILL("interstitial_backfill"),
    INTERSTITIAL_VIDEO("interstitial_video"),
    REWARD_VIDEO("reward_video");

    fun getValue(): String = value
}

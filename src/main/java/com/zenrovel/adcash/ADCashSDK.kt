package com.zenrovel.adcash

import android.content.Context

/**
 * ADCash as point home reaches it. The ad networks it mediates (AdPopcorn SSP, AdMixer) are not
 * attached, so its loaders answer every request with NO_FILL (see loader/).
 */
object ADCashSDK {
    /** Set when point home hands over the host context (Builder.externalRetrieveProperties). */
    internal var appContext: Context? = null
        private set

    class Builder private constructor() {
        companion object {
            /** Called by point home's Settings through reflection with the host application. */
            @Suppress("unused")
            private fun externalRetrieveProperties(context: Context) {
                appContext = context.applicationContext
            }
        }
    }
}

/** Why a load failed: code and message. */
data class AdError(val code: Int, val message: String) {
    companion object {
        const val NO_FILL = 204
        const val INVALID_REQUEST = 400
    }
}

/** The ADCash keys of the app asking for ads. */
data class AppKeySetting(val appID: String, val appSecret: String, val isPointHome: Boolean)

enum class BannerAdSize { W320XH50, W320XH100, W300XH250, DYNAMIC }

enum class InterstitialAdType { INTERSTITIAL, NATIVE, VIDEO, REWARD_VIDEO }

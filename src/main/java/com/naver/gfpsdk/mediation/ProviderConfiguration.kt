/*
 * Describes one mediation provider: subclasses supply its type, SDK version, initialization
 * status, a nullable adapter class for each ad format, and the initialize routine. The shared
 * providerData holder feeds initPlaceId, and onEmptyInitPlaceId reports an initialization failure
 * when that id is absent.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import ads.util.Logger
import app.ads3.ProviderDataHolder

abstract class ProviderConfiguration {
    abstract val providerType: ProviderType
    abstract val sdkVersion: String?
    abstract val currentInitializationStatus: InitializationStatus
    abstract val nativeAdAdapter: Class<out GfpNativeAdAdapter>?
    abstract val nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter>?
    abstract val interstitialAdAdapter: Class<out GfpInterstitialAdAdapter>?
    abstract val rewardedAdAdapter: Class<out GfpRewardedAdAdapter>?
    abstract val bannerAdAdapter: Class<out GfpBannerAdAdapter>?
    abstract val videoAdAdapter: Class<out GfpVideoAdAdapter>?
    abstract val combinedAdAdapter: Class<out GfpCombinedAdAdapter>?

    @get:JvmName("getProviderData")
    var providerData: ProviderDataHolder.ProviderData? = null

    /**
     * A missing providerData, a missing id, or a blank or whitespace-only id all give null.
     */
    val initPlaceId: String?
        get() = providerData?.initPlaceId?.takeIf { it.isNotBlank() }

    enum class InitializationStatus {
        NOT_INITIALIZE_YET,
        INITIALIZING,
        INITIALIZED,
        NOT_SUPPORT_INITIALIZATION,
    }

    interface InitializationListener {
        fun onInitializationSucceeded()
        fun onInitializationFailed(error: String)
    }

    abstract fun initialize(
        context: Context,
        initializationListener: InitializationListener? = null,
    )

    /**
     * Notifies the listener, if one was given, and logs the same message under the concrete
     * subclass's simple name.
     */
    fun onEmptyInitPlaceId(initializationListener: InitializationListener?) {
        val msg = "Failed to initialize ${providerType.name} SDK due to empty InitPlaceId."
        initializationListener?.onInitializationFailed(msg)
        Logger.i(javaClass.simpleName, msg)
    }
}

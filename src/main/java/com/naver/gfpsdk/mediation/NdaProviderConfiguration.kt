/*
 * Describes the NDA provider to the mediation layer by mapping each ad format to the adapter class
 * that handles it. Combined, video and interstitial formats return null, so this provider has no
 * adapter for them.
 */
package com.naver.gfpsdk.mediation

import android.content.Context

class NdaProviderConfiguration internal constructor() : ProviderConfiguration() {

    /**
     * Never assigned in this class, so it stays null.
     */
    override var sdkVersion: String? = null
        private set

    override val currentInitializationStatus: InitializationStatus
        get() = InitializationStatus.NOT_SUPPORT_INITIALIZATION

    override val providerType: ProviderType
        get() = ProviderType.NDA

    override val nativeAdAdapter: Class<out GfpNativeAdAdapter>
        get() = NdaNativeNormalAdapter::class.java

    override val nativeSimpleAdAdapter: Class<out GfpNativeSimpleAdAdapter>
        get() = NdaNativeSimpleAdapter::class.java

    override val combinedAdAdapter: Class<out GfpCombinedAdAdapter>?
        get() = null

    override val videoAdAdapter: Class<out GfpVideoAdAdapter>?
        get() = null

    override val bannerAdAdapter: Class<out GfpBannerAdAdapter>
        get() = NdaBannerAdapter::class.java

    override val interstitialAdAdapter: Class<out GfpInterstitialAdAdapter>?
        get() = null

    override val rewardedAdAdapter: Class<out GfpRewardedAdAdapter>
        get() = NdaRewardedAdapter::class.java

    /**
     * No setup is done here. The listener, if one is given, is told of success at once, which
     * matches the status saying initialization is not supported.
     */
    override fun initialize(context: Context, initializationListener: InitializationListener?) {
        initializationListener?.onInitializationSucceeded()
    }

    companion object {
        private val logTag = NdaProviderConfiguration::class.java.simpleName
    }
}

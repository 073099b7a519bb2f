package com.naver.gfpsdk.mediation

import android.content.Context

/**
 * A provider that bids in real time: before an ad call it hands the SDK its bidding signals, which
 * go to the ad server with the call.
 */
abstract class RtbProviderConfiguration : ProviderConfiguration() {
    /** Collects this provider's signals; the listener is told once, on success or failure. */
    abstract fun collectSignals(context: Context, listener: SignalListener)

    /** Whether any of this provider's adapters is among [adapterClasses] (the ones the request may use). */
    fun checkAdapters(adapterClasses: Set<Class<*>>): Boolean =
        listOfNotNull(
            bannerAdAdapter, videoAdAdapter, nativeAdAdapter, combinedAdAdapter,
            nativeSimpleAdAdapter, rewardedAdAdapter, interstitialAdAdapter,
        ).any { it in adapterClasses }
}

package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.linear

import android.content.Context
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.common.SSPNetworkHelper
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

/** The linear placement's native fallback: one native ad of the placement, handed over as the banner view. */
internal class LinearADNativeLoader(
    context: Context,
    private val placementID: String,
    private val callback: ILinearADCallback,
) : INativeAdEventCallbackListener, AdvertiseLoader {

    companion object {
        const val NAME = "LinearADNativeLoader"
    }

    private var nativeAD: AdPopcornSSPNativeAd? = AdPopcornSSPNativeAd(context).apply {
        setPlacementId(placementID)
        setPlacementAppKey(AppConstants.Setting.Advertise.network.igaWorks.appKey)
        setNativeAdEventCallbackListener(this@LinearADNativeLoader)
    }

    val isLoaded: Boolean get() = nativeAD?.isLoaded() ?: false

    override fun requestAD() {
        nativeAD?.loadAd() ?: callback.onLoadFailed(false)
    }

    override fun onNativeAdLoadSuccess() {
        nativeAD?.let { callback.onLoadSuccess(it) }
    }

    override fun onNativeAdLoadFailed(sspErrorCode: SSPErrorCode?) {
        LogTracer.e { "$TAG -> $NAME -> onNativeAdLoadFailed { code: ${sspErrorCode?.errorCode} }" }
        nativeAD?.let { callback.onLoadFailed(SSPNetworkHelper.isBlocked(sspErrorCode)) }
    }

    override fun onImpression() {}

    override fun onClicked() {}

    override fun onPause() {}

    override fun onResume() {}

    override fun release() {
        nativeAD?.apply {
            setNativeAdEventCallbackListener(null)
            destroy()
        }
        nativeAD = null
    }
}

/*
 * Wraps one AdPopcorn SSP native ad view for the popup placement. Construction inflates a layout,
 * takes the ad view from it, binds it to per-network layouts and registers this loader as its
 * event listener. requestAD starts a load, and the SDK's success or failure events are passed on
 * to the IPopupADCallback, while clicks and impressions are only logged. Every method checks the
 * nativeAD reference first. Once release has nulled it, requests fail at once and late SDK events
 * are only logged.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.popup

import android.content.Context
import android.view.LayoutInflater
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.common.SSPNetworkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder
import com.igaworks.ssp.part.nativead.binder.FacebookViewBinder
import com.igaworks.ssp.part.nativead.binder.PangleViewBinder
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import java.lang.ref.WeakReference

internal class PopupADNativeLoader(
    context: Context,
    private val placementID: String,
    private val callback: IPopupADCallback,
) : INativeAdEventCallbackListener, AdvertiseLoader {

    companion object {
        const val NAME = "PopupADNativeLoader"
    }

    private val context: Context = context
    /**
     * Declared before nativeAD, so it is already set when the nativeAD initializer reads it;
     * release clears it.
     */
    private val weakContext = WeakReference(context)

    /**
     * Inflated with no parent, so the ad view is not attached to any view here. If igawNativeAd is
     * not found, this stays null and every method below takes its null branch.
     */
    private var nativeAD: AdPopcornSSPNativeAd? = LayoutInflater.from(weakContext.get()).inflate(
        R.layout.avtcb_ly_component_ad_popup_native, null
    ).findViewById<AdPopcornSSPNativeAd>(R.id.igawNativeAd)?.apply {
        // The AdPopcorn binder names only view ids inside the layout inflated above, rooted at
        // ly_native_ad_view.
        setAdPopcornSSPViewBinder(
            AdPopcornSSPViewBinder.Builder(R.id.ly_native_ad_view)
                .mainImageViewId(R.id.iv_native_ad_content)
                .iconImageViewId(R.id.iv_native_ad_icon)
                .titleViewId(R.id.tv_native_ad_title)
                .descViewId(R.id.tv_native_ad_description)
                .callToActionId(R.id.tv_native_ad_cta)
                .build()
        )
        // The Facebook and Pangle binders each pair a container view id with their own layout
        // resource, unlike the AdPopcorn binder.
        setFacebookAudienceViewBinder(
            FacebookViewBinder.Builder(
                R.id.avt_fan_native_popup_ad_view, R.layout.avtcb_ly_component_ad_popup_fan_native
            ).adIconViewId(R.id.fan_native_ad_icon)
                .adChoicesLayoutId(R.id.fan_ad_choices_container)
                .callToActionId(R.id.fan_native_ad_call_to_action)
                .adBodyViewId(R.id.fan_native_ad_body)
                .mediaViewId(R.id.fan_native_ad_media)
                .sponsoredViewId(R.id.fan_native_ad_sponsored_label)
                .titleViewId(R.id.fan_native_ad_title)
                .socialContextId(R.id.fan_native_ad_social_context)
                .build()
        )
        setPangleViewBinder(
            PangleViewBinder.Builder(
                R.id.avt_pangle_native_ad_view,
                R.layout.avtcb_ly_component_ad_pangle_ad_popup_native
            ).titleViewId(R.id.avt_papn_pangle_native_title)
                .descriptionViewId(R.id.avt_papn_pangle_native_text)
                .iconViewId(R.id.avt_papn_pangle_native_icon_image)
                .mediaViewId(R.id.avt_papn_pangle_native_main_image)
                .creativeButtonViewId(R.id.avt_papn_pangle_native_cta)
                .build()
        )
        setPlacementId(placementID)
        setPlacementAppKey(AppConstants.Setting.Advertise.network.igaWorks.appKey)
        // Routes the SDK's load, click and impression events to the overrides below.
        setNativeAdEventCallbackListener(this@PopupADNativeLoader)
    }

    /**
     * Maps the SDK's current network code to an ADNetworkType name, passing 0 when nativeAD is
     * null, as in the null branch of requestAD.
     */
    private val networkName: String
        get() = ADNetworkType.from(this@PopupADNativeLoader.nativeAD?.currentNetwork ?: 0).name

    override fun onClicked() {
        nativeAD?.apply {
            LogTracer.i { "$NAME -> onClicked { networkName: $networkName }" }
        } ?: run {
            LogTracer.e { "$TAG -> $NAME -> onClicked ->  { nativeAD is null }" }
        }
    }

    override fun onImpression() {
        nativeAD?.apply {
            LogTracer.i { "$NAME -> onImpression { networkName: $networkName }" }
        } ?: run {
            LogTracer.e { "$TAG -> $NAME -> onImpression ->  { nativeAD is null }" }
        }
    }

    override fun onNativeAdLoadFailed(sspErrorCode: SSPErrorCode?) {
        nativeAD?.apply {
            // The flag sent on is whatever SSPNetworkHelper.isBlocked reports for this error code,
            // which may be null. After release, no callback is made and the failure is only
            // logged.
            callback.onLoadFailed(SSPNetworkHelper.isBlocked(sspErrorCode))
            LogTracer.e { "$TAG -> $NAME -> onNativeAdLoadFailed { code:${sspErrorCode?.errorCode}, message:${sspErrorCode?.errorMessage}, networkName:$networkName }" }
        } ?: run {
            LogTracer.e { "$TAG -> $NAME -> onNativeAdLoadFailed ->  { nativeAD is null }" }
        }
    }

    override fun onNativeAdLoadSuccess() {
        nativeAD?.apply {
            // Hands the ad view itself and its current network code to the callback.
            callback.onLoadSuccess(this, this.currentNetwork)
            LogTracer.i { "$TAG -> $NAME -> onNativeAdLoadSuccess -> success { networkName: $networkName }" }
        } ?: run {
            LogTracer.e { "$TAG -> $NAME -> onNativeAdLoadSuccess ->  { nativeAD is null }" }
        }
    }

    override fun onPause() {
        // NOP
    }

    override fun onResume() {
        // NOP
    }

    /**
     * The listener is detached before removing views and destroying, so teardown is done with no
     * listener set. If any step throws, nativeAD and weakContext keep their values and the
     * exception is only logged.
     */
    override fun release() {
        try {
            nativeAD?.apply {
                setNativeAdEventCallbackListener(null)
                removeAllViews()
                destroy()
            }
            nativeAD = null
            weakContext.clear()
        } catch (e: Exception) {
            LogTracer.e { "$TAG -> $NAME -> release -> exception(${e.message})" }
        }
    }

    override fun requestAD() {
        nativeAD?.apply {
            loadAd()
            LogTracer.i { "$TAG -> $NAME -> requestAD -> success { networkName: $networkName }" }
        } ?: run {
            // With no ad view, failure is reported at once with false rather than waiting for an
            // SDK event.
            callback.onLoadFailed(false)
            LogTracer.i { "$TAG -> $NAME -> requestAD -> fail { loader: null, networkName: $networkName }" }
        }
    }
}

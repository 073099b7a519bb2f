/*
 * Loads and shows a native ad as a full-screen overlay through the AdPopcorn SSP native ad view.
 * Construction inflates the overlay once, wires its close button, registers view binders for the
 * SSP's own ads, Facebook Audience Network and Pangle, sets placement ID and app key, and
 * registers itself as the event listener. requestAD starts a load, and the SSP callbacks forward
 * load success, load failure and impression to the IADLoaderCallback. show attaches the overlay to
 * the activity's content view only after an ad has loaded. After release, requests fail at once
 * and callbacks only log.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderType
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd
import com.igaworks.ssp.part.nativead.binder.AdPopcornSSPViewBinder
import com.igaworks.ssp.part.nativead.binder.FacebookViewBinder
import com.igaworks.ssp.part.nativead.binder.PangleViewBinder
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener
import java.lang.ref.WeakReference

class InterstitialNativeLoader(
    private val activity: Activity,
    private val placementID: String,
    private val callback: IADLoaderCallback
) : ADLoaderBase(), INativeAdEventCallbackListener {
    companion object {
        const val NAME = "InterstitialNativeLoader"
    }

    override val loaderType: ADLoaderType = ADLoaderType.INTERSTITIAL_NATIVE
    override fun onPause() {}
    override fun onResume() {}

    /**
     * The activity is held weakly so that show and release do not keep it reachable; show checks
     * it for null before use.
     */
    private val weakContext: WeakReference<Activity> = WeakReference(activity)
    /**
     * Inflated a single time with no parent, so every show call attaches this same view instance.
     */
    private val layout: View = LayoutInflater
        .from(weakContext.get())
        .inflate(R.layout.avtcb_ly_component_ad_interstitial_native, null)
    /**
     * Nullable because release sets it to null; every method checks it before use.
     */
    private var igawNativeAd: AdPopcornSSPNativeAd? = layout.findViewById(R.id.igawNativeAd)

    init {
        // Closing hides the overlay and reports onClosed(true); the view stays attached to the
        // content view.
        layout
            .findViewById<View>(R.id.iv_native_ad_close)
            .setOnClickListener {
                layout.visibility = View.GONE
                callback.onClosed(true)
            }

        // Each binder maps one network's ad fields to view IDs, so whichever network fills the
        // placement can render into the inflated layout.
        igawNativeAd?.let {
            it.setAdPopcornSSPViewBinder(
                AdPopcornSSPViewBinder.Builder(R.id.ly_native_ad_view)
                    .mainImageViewId(R.id.iv_native_ad_content)
                    .iconImageViewId(R.id.iv_native_ad_icon)
                    .titleViewId(R.id.tv_native_ad_title)
                    .descViewId(R.id.tv_native_ad_description)
                    .callToActionId(R.id.tv_native_ad_cta)
                    .build()
            )

            it.setFacebookAudienceViewBinder(
                FacebookViewBinder
                    .Builder(
                        R.id.fan_native_ad_view,
                        R.layout.avtcb_ly_component_ad_popup_fan_native
                    )
                    .adIconViewId(R.id.fan_native_ad_icon)
                    .adChoicesLayoutId(R.id.fan_ad_choices_container)
                    .callToActionId(R.id.fan_native_ad_call_to_action)
                    .adBodyViewId(R.id.fan_native_ad_body)
                    .mediaViewId(R.id.fan_native_ad_media)
                    .sponsoredViewId(R.id.fan_native_ad_sponsored_label)
                    .titleViewId(R.id.fan_native_ad_title)
                    .socialContextId(R.id.fan_native_ad_social_context)
                    .build()
            )

            it.setPangleViewBinder(
                PangleViewBinder
                    .Builder(
                        R.id.avt_pangle_native_ad_view,
                        R.layout.avtcb_ly_component_ad_pangle_ad_popup_native
                    )
                    .titleViewId(R.id.avt_papn_pangle_native_title)
                    .descriptionViewId(R.id.avt_papn_pangle_native_text)
                    .iconViewId(R.id.avt_papn_pangle_native_icon_image)
                    .mediaViewId(R.id.avt_papn_pangle_native_main_image)
                    .creativeButtonViewId(R.id.avt_papn_pangle_native_cta)
                    .build()
            )

            it.setPlacementId(placementID)
            it.setPlacementAppKey(AppConstants.Setting.Advertise.network.igaWorks.appKey)
            // Registering this object routes the SSP load and impression events to the overrides
            // below.
            it.setNativeAdEventCallbackListener(this)
        }
    }

    /**
     * When the ad view is null or reports no network, 0 is passed to ADNetworkType.from, so
     * logging here never throws on a released loader.
     */
    val networkName: String
        get() = ADNetworkType.from(igawNativeAd?.currentNetwork ?: 0).name

    override fun onClicked() {
        igawNativeAd?.let { LogTracer.i(message = { "$TAG -> $NAME -> onClicked{ networkName: $networkName }" }) }
            ?: LogTracer.e(message = { "$TAG -> $NAME -> onClicked { igawNativeAd is null }" })
    }

    /**
     * An impression, not show, is what reports onOpened to the callback.
     */
    override fun onImpression() {
        igawNativeAd?.let {
            callback.onOpened()
            LogTracer.i(message = { "$TAG -> $NAME -> onImpression { networkName: $networkName }" })
        } ?: LogTracer.e(message = { "$TAG -> $NAME -> onImpression { igawNativeAd is null }" })
    }

    override fun onNativeAdLoadFailed(sspErrorCode: SSPErrorCode?) {
        igawNativeAd?.let {
            // A null error object is reported as code 0, so the callback always receives a number.
            callback.onFailed(sspErrorCode?.errorCode ?: 0)
            LogTracer.e(message = {
                "$TAG -> $NAME -> onNativeAdLoadFailed -> {" +
                        " pid:$placementID" +
                        ", code:${sspErrorCode?.errorCode}" +
                        ", message:${sspErrorCode?.errorMessage}" +
                        ", networkName: $networkName" +
                        " }"
            })
        } ?: LogTracer.e(message = { "$TAG -> $NAME -> onNativeAdLoadFailed { igawNativeAd is null }" })
    }

    override fun onNativeAdLoadSuccess() {
        igawNativeAd?.let {
            callback.onLoaded()
            LogTracer.i(message = { "$TAG -> $NAME -> onNativeAdLoadSuccess { networkName: $networkName }" })
        } ?: LogTracer.e(message = { "$TAG -> $NAME -> onNativeAdLoadSuccess { igawNativeAd is null  }" })
    }

    override fun release() {
        try {
            // The listener is cleared before destroy so no event reaches this loader during or
            // after teardown; any exception is logged rather than thrown.
            igawNativeAd?.setNativeAdEventCallbackListener(null)
            igawNativeAd?.destroy()
            igawNativeAd = null
            weakContext.clear()

        } catch (e: Exception) {
            LogTracer.e(message = { "$TAG -> $NAME -> release -> exception(${e.message})" })
        }
    }

    override fun requestAD() {
        // After release this takes the failure branch and reports onFailed without an error code.
        igawNativeAd?.let {
            it.loadAd()
            LogTracer.i(message = { "$TAG -> $NAME -> requestAD -> success { networkName: $networkName }" })
        } ?: run {
            callback.onFailed()
            LogTracer.i(message = { "$TAG -> $NAME -> requestAD -> fail{ loader: null, networkName: $networkName }" })
        }
    }

    @Suppress("CascadeIf")
    override fun show(action: (adRendered: Boolean) -> Unit) {
        // A null ad view counts as not loaded, so show reports false instead of throwing.
        val isAdLoaded = igawNativeAd?.isLoaded ?: false
        if (igawNativeAd != null && isAdLoaded && weakContext.get() != null) {
            val rootView = weakContext.get()!!.findViewById<View>(android.R.id.content) as ViewGroup
            // keep only the first content child before attaching the ad layout
            for (index in 0 until rootView.childCount) {
                // The range is fixed when the loop starts, and each pass after the first removes
                // the current last child; with 3 children, passes 1 and 2 remove children 2 and 1,
                // leaving child 0.
                if (index > 0) {
                    rootView.removeViewAt(rootView.childCount - 1)
                }
            }

            rootView.addView(layout)
            // The action gets true only after the overlay has been added; in every other case it
            // gets false.
            action.invoke(true)

        } else {
            action.invoke(false)
        }
    }
}

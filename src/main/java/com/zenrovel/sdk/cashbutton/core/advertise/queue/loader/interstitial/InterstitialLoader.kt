/*
 * Wraps one SSP interstitial ad behind the ADLoaderBase contract, relaying its events to an
 * IADLoaderCallback. The constructor builds and configures the ad once, then registers this object
 * as its event listener. requestAD starts a load, and the SDK answers through the On* methods,
 * which forward to the callback. show displays the ad only once it reports loaded. release sets
 * the ad to null, after which requests report failure and late events are only logged.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial

import android.app.Activity
import android.graphics.Color
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderType
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener
import java.lang.ref.WeakReference

internal class InterstitialLoader(
    private val activity: Activity,
    private val placementID: String,
    private val callback: IADLoaderCallback
) : ADLoaderBase(), IInterstitialEventCallbackListener {
    companion object {
        const val NAME = "InterstitialLoader"
    }

    override val loaderType: ADLoaderType = ADLoaderType.INTERSTITIAL
    /**
     * Held weakly and cleared in release; at init it still resolves, because the constructor
     * parameter keeps a strong reference.
     */
    private val weakContext = WeakReference(activity)
    private var interstitialAD: AdPopcornSSPInterstitialAd? = null

    /**
     * Falls back to code 0 when the ad is null, so logging after release does not throw.
     */
    val networkName: String
        get() = ADNetworkType.from(interstitialAD?.currentNetwork ?: 0).name

    init {
        this.interstitialAD = AdPopcornSSPInterstitialAd(weakContext.get()).apply {
            setPlacementId(placementID)
            setPlacementAppKey(AppConstants.Setting.Advertise.network.igaWorks.appKey)
            setCurrentActivity(weakContext.get())
            setCustomExtras(hashMapOf<String, Any>(
                "disableBackBtn" to true,
                "isEndingAd" to false,
                "backgroundColor" to Color.parseColor("#4C000000")
            ))
            // Qualified `this` is needed because inside apply `this` is the ad itself; every event
            // below arrives through this registration.
            setInterstitialEventCallbackListener(this@InterstitialLoader)
        }
    }

    /**
     * Only onResume is forwarded to the ad; pausing needs no SDK call here.
     */
    override fun onPause() {
    }

    override fun onResume() {
        this.interstitialAD?.onResume()
    }

    /**
     * Detaching the listener before destroy keeps teardown events out of the callback. If destroy
     * throws, the field stays non-null and the weak reference is not cleared, because the
     * exception skips the remaining steps and is only logged.
     */
    override fun release() {
        try {
            this.interstitialAD?.setInterstitialEventCallbackListener(null)
            this.interstitialAD?.destroy()
            this.interstitialAD = null
            weakContext.clear()
        } catch (e: Exception) {
            LogTracer.e { "$TAG -> $NAME -> release -> Exception(${e.message})" }
        }
    }

    /**
     * Both failure paths report onFailed() with no error code. On success, only the load has
     * started; the result arrives later through OnInterstitialLoaded or
     * OnInterstitialReceiveFailed.
     */
    override fun requestAD() {
        if (AppConstants.Device.allowAdsApiLevel) {
            if (this.interstitialAD != null) {
                this.interstitialAD?.loadAd()
                LogTracer.i { "$TAG -> $NAME-> requestAD -> success { networkName: $networkName }" }
            } else {
                callback.onFailed()
                LogTracer.e { "$TAG -> $NAME -> requestAD -> fail{ loader: null, networkName: $networkName }" }
            }
        } else {
            callback.onFailed()
            LogTracer.e { "$TAG -> $NAME -> requestAD -> apiLevelLimited" }
        }
    }

    /**
     * action(true) means showAd was called, not that the ad opened. A later open failure arrives
     * through OnInterstitialOpenFailed.
     */
    override fun show(action: (shown: Boolean) -> Unit) {
        if (this.interstitialAD != null && this.interstitialAD?.isLoaded == true) {
            this.interstitialAD?.showAd()
            action(true)
        } else {
            action(false)
        }
    }

    override fun OnInterstitialClicked() {
        if (interstitialAD != null) {
            LogTracer.i { "$TAG -> $NAME -> OnInterstitialClicked -> { networkName: $networkName }" }
        } else {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialClicked { interstitialAD is null }" }
        }
    }

    /**
     * The callback always receives true; the SDK's close reason is only logged.
     */
    override fun OnInterstitialClosed(reason: Int) {
        if (interstitialAD != null) {
            callback.onClosed(true)
            LogTracer.i { "$TAG -> $NAME -> OnInterstitialClosed -> { reason:$reason, networkName: $networkName }" }
        } else {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialClosed { interstitialAD is null }" }
        }
    }

    override fun OnInterstitialLoaded() {
        if (interstitialAD != null) {
            callback.onLoaded()
            LogTracer.i { "$TAG -> $NAME -> OnInterstitialLoaded { networkName: $networkName }" }
        } else {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialLoaded { interstitialAD is null }" }
        }
    }

    /**
     * Unlike a receive failure, this path reports onFailed() without the SDK error code.
     */
    override fun OnInterstitialOpenFailed(sspErrorCode: SSPErrorCode?) {
        if (interstitialAD != null) {
            callback.onFailed()
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialOpenFailed -> { pid:$placementID, code:${sspErrorCode?.errorCode}, message:${sspErrorCode?.errorMessage}, networkName: $networkName }" }
        } else {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialOpenFailed { interstitialAD is null }" }
        }
    }

    override fun OnInterstitialOpened() {
        if (interstitialAD != null) {
            callback.onOpened()
            LogTracer.i { "$TAG -> $NAME -> OnInterstitialOpened { networkName: $networkName }" }
        } else {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialOpened { interstitialAD is null }" }
        }
    }

    override fun OnInterstitialReceiveFailed(sspErrorCode: SSPErrorCode?) {
        if (interstitialAD != null) {
            // A null error object is reported as code 0.
            callback.onFailed(sspErrorCode?.errorCode ?: 0)
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialReceiveFailed -> { pid:$placementID, code:${sspErrorCode?.errorCode}, message:${sspErrorCode?.errorMessage}, networkName: $networkName }" }
        } else {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialReceiveFailed { interstitialAD is null }" }
        }
    }
}

/*
 * Wraps an AdPopcorn SSP interstitial video ad for one placement and turns the SDK's event
 * callbacks into calls on an IADLoaderCallback. The init block builds the ad and registers this
 * loader as its listener. requestAD then starts a load, show displays the ad only once it is
 * ready, and the SDK reports load, open, failure and close back through the On... methods. Every
 * event handler first checks that the ad object is still held, so events that arrive after release
 * are only logged. Pause and resume calls are passed straight through to the ad.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderType
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.video.AdPopcornSSPInterstitialVideoAd
import com.igaworks.ssp.part.video.listener.IInterstitialVideoAdEventCallbackListener
import java.lang.ref.WeakReference

@Suppress("MemberVisibilityCanBePrivate")
class InterstitialVideoLoader(
    private val activity: Activity,
    private val placementID: String,
    private val callback: IADLoaderCallback
) : ADLoaderBase(), IInterstitialVideoAdEventCallbackListener {

    companion object {
        const val NAME = "InterstitialVideoLoader"
    }

    override val loaderType: ADLoaderType = ADLoaderType.INTERSTITIAL_VIDEO
    /**
     * Cleared in release together with dropping the ad object.
     */
    private var weakContext: WeakReference<Activity> = WeakReference(activity)
    private var igawInterstitialVideoAd: AdPopcornSSPInterstitialVideoAd? = null

    init {
        // At this point the weak reference still points at the activity passed to the constructor,
        // so the ad is always created with a live context.
        this.igawInterstitialVideoAd = AdPopcornSSPInterstitialVideoAd(this.weakContext.get()).apply {
            this.setPlacementId(placementID)
            this.setPlacementAppKey(AppConstants.Setting.Advertise.network.igaWorks.appKey)
            this.setNetworkScheduleTimeout(8)
            this.setEventCallbackListener(this@InterstitialVideoLoader)
        }
    }

    /**
     * Recomputed on every read from the SDK's current network id. Once the ad has been released,
     * the id falls back to 0 before ADNetworkType.from maps it to a name.
     */
    private val networkName: String
        get() {
            val networkID = this.igawInterstitialVideoAd?.currentNetwork ?: 0
            return ADNetworkType.from(networkID).name
        }

    override fun OnInterstitialVideoAdClicked() {
        this.igawInterstitialVideoAd?.run {
            LogTracer.i { "$TAG -> $NAME -> OnInterstitialVideoAdClicked { networkName: $networkName }" }
        } ?: run {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialVideoAdClicked { igawInterstitialVideoAd = null }" }
        }
    }

    override fun OnInterstitialVideoAdClosed() {
        this.igawInterstitialVideoAd?.run {
            // Always reports completed = true, because this close event carries no completion
            // flag.
            this@InterstitialVideoLoader.callback.onClosed(completed = true)
            LogTracer.i { "$TAG -> $NAME -> OnInterstitialVideoAdClosed { networkName: $networkName }" }
        } ?: run {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialVideoAdClosed { igawInterstitialVideoAd = null }" }
        }
    }

    override fun OnInterstitialVideoAdLoadFailed(sspErrorCode: SSPErrorCode?) {
        this.igawInterstitialVideoAd?.run {
            // A missing error object is reported as code 0.
            this@InterstitialVideoLoader.callback.onFailed(errorCode = sspErrorCode?.errorCode ?: 0)
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialVideoAdLoadFailed -> { pid:${this@InterstitialVideoLoader.placementID}, code:${sspErrorCode?.errorCode}, message:${sspErrorCode?.errorMessage}, networkName, $networkName }" }
        } ?: run {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialVideoAdLoadFailed { igawInterstitialVideoAd = null }" }
        }
    }

    override fun OnInterstitialVideoAdLoaded() {
        this.igawInterstitialVideoAd?.run {
            this@InterstitialVideoLoader.callback.onLoaded()
            LogTracer.i { "$TAG -> $NAME -> OnInterstitialVideoAdLoaded { networkName: $networkName }" }
        } ?: run {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialVideoAdLoaded { igawInterstitialVideoAd = null }" }
        }
    }

    override fun OnInterstitialVideoAdOpenFalied() {
        this.igawInterstitialVideoAd?.run {
            // Unlike a load failure, an open failure is reported without an error code.
            this@InterstitialVideoLoader.callback.onFailed()
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialVideoAdOpenFalied { networkName: $networkName }" }
        } ?: run {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialVideoAdOpenFalied { igawInterstitialVideoAd = null }" }
        }
    }

    override fun OnInterstitialVideoAdOpened() {
        this.igawInterstitialVideoAd?.run {
            this@InterstitialVideoLoader.callback.onOpened()
            LogTracer.i { "$TAG -> $NAME -> OnInterstitialVideoAdOpened { networkName: $networkName }" }
        } ?: run {
            LogTracer.e { "$TAG -> $NAME -> OnInterstitialVideoAdOpened { igawInterstitialVideoAd = null }" }
        }
    }

    override fun onPause() {
        this.igawInterstitialVideoAd?.run {
            this.onPause()
        }
    }

    override fun onResume() {
        this.igawInterstitialVideoAd?.run {
            this.onResume()
        }
    }

    /**
     * The listener is detached before destroy so that no further SDK events reach this loader.
     * Nulling the field then sends any late handler call into its logging-only branch. Exceptions
     * are logged and swallowed, so a failure part-way through can leave some steps undone.
     */
    override fun release() {
        try {
            this.igawInterstitialVideoAd?.setEventCallbackListener(null)
            this.igawInterstitialVideoAd?.destroy()
            this.igawInterstitialVideoAd = null
            this.weakContext.clear()
        } catch (exception: Exception) {
            LogTracer.e { "$TAG -> $NAME -> release -> exception(${exception.message})" }
        }
    }

    override fun requestAD() {
        // When ads are not allowed, the open-failed handler stands in for a load failure. It calls
        // onFailed only while the ad object still exists, so after release nothing is reported.
        if (AppConstants.Device.allowAdsApiLevel) {
            this.igawInterstitialVideoAd?.run {
                LogTracer.i { "$TAG -> $NAME -> requestAD -> success { networkName: $networkName }" }
                this.loadAd()
            } ?: run {
                this@InterstitialVideoLoader.callback.onFailed()
                LogTracer.e { "$TAG -> $NAME -> requestAD -> fail{ loader: null, networkName: $networkName }" }
            }
        } else {
            this@InterstitialVideoLoader.OnInterstitialVideoAdOpenFalied()
            LogTracer.e { "$TAG -> $NAME -> requestAD -> allowAdsApiLevel" }
        }
    }

    override fun show(action: (shown: Boolean) -> Unit) {
        // The action gets true as soon as showAd returns, before the SDK's opened event. It gets
        // false when the ad is not ready or has been released, and then no show is attempted.
        if (this.igawInterstitialVideoAd?.isReady == true) {
            this.igawInterstitialVideoAd?.showAd()
            action(true)
        } else {
            action(false)
        }
    }
}

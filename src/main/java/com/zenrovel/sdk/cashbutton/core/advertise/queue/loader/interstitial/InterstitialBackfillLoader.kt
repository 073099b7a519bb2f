/*
 * Shows a 320x50 AdPopcorn SSP banner as a full-screen backfill in place of an interstitial. The
 * banner is built and wired to this loader when the loader is constructed. requestAD starts
 * loading, and the SDK's banner callbacks report back through IADLoaderCallback. On success the
 * banner is placed into an inflated container, which show then attaches to the activity's content
 * view, and the container's close button hides it and reports a close. release detaches the
 * listener and drops the banner, so later calls take the null branches and only log or fail.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderType
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.igaworks.ssp.AdSize
import com.igaworks.ssp.BannerAnimType
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener
import java.lang.ref.WeakReference

internal class InterstitialBackfillLoader(
    private val activity: Activity,
    private val placementID: String,
    private val callback: IADLoaderCallback
) : ADLoaderBase(), IBannerEventCallbackListener {

    companion object {
        const val NAME = "InterstitialBackfillLoader"
    }

    override val loaderType: ADLoaderType
        get() = ADLoaderType.INTERSTITIAL_BACKFILL

    /**
     * Inflated without a parent. show attaches it to the activity content view, and the close
     * handler in init only hides it.
     */
    private val layout = LayoutInflater.from(activity).inflate(
        R.layout.avtcb_ly_component_banner_backfill_ad, null
    )
    private val weakContext = WeakReference(activity)

    /**
     * Configured at construction with this loader registered as its event listener, so banner
     * callbacks can arrive once requestAD calls loadAd.
     */
    private var popupAD: AdPopcornSSPBannerAd? = AdPopcornSSPBannerAd(weakContext.get()).also { popupAD ->
        popupAD.setAutoBgColor(false)
        popupAD.setPlacementId(placementID)
        popupAD.setPlacementAppKey(AppConstants.Setting.Advertise.network.igaWorks.appKey)
        popupAD.setAdSize(AdSize.BANNER_320x50)
        popupAD.setBannerAnimType(BannerAnimType.NONE)
        popupAD.setRefreshTime(-1)
        popupAD.setNetworkScheduleTimeout(8)
        popupAD.setBannerEventCallbackListener(this)
    }

    init {
        // Closing hides the container instead of removing it, then reports onClosed(true) to the
        // owner.
        this.layout.findViewById<View>(R.id.avt_cp_cbba_backfill_banner_close).setOnClickListener {
            this.layout.visibility = View.GONE
            callback.onClosed(true)
        }
    }

    /**
     * Passes 0 instead of a network value once the banner has been released, so log lines can
     * still build a name.
     */
    private fun getNetworkName() = ADNetworkType.from(popupAD?.currentNetwork ?: 0).name

    override fun onPause() = Unit

    override fun onResume() = Unit

    override fun OnBannerAdClicked() {
        if (popupAD != null) {
            LogTracer.i {
                "$TAG -> InterstitialBackfillLoader -> OnBannerAdClicked { networkName: ${getNetworkName()} }"
            }
        } else {
            LogTracer.e {
                "$TAG -> InterstitialBackfillLoader -> OnBannerAdClicked { popupAD is null }"
            }
        }
    }

    override fun OnBannerAdReceiveFailed(sspErrorCode: SSPErrorCode?) {
        if (popupAD != null) {
            // A missing error code is reported as 0.
            callback.onFailed(sspErrorCode?.errorCode ?: 0)
            LogTracer.e {
                "$TAG -> InterstitialBackfillLoader -> OnBannerAdReceiveFailed -> { pid: $placementID, code: ${sspErrorCode?.errorCode}, message: ${sspErrorCode?.errorMessage}, networkName: ${getNetworkName()} }"
            }
        } else {
            LogTracer.e {
                "$TAG -> InterstitialBackfillLoader -> OnBannerAdReceiveFailed { popupAD is null }"
            }
        }
    }

    override fun OnBannerAdReceiveSuccess() {
        // Copied to a local so the nullable var can be smart-cast before it is added to the view
        // tree.
        val popupAD = this.popupAD
        if (popupAD != null) {
            // The banner view goes into the container's content frame, ready for show to attach
            // the whole container.
            layout.findViewById<FrameLayout>(R.id.avt_cp_cbba_backfill_banner_content).addView(popupAD)
            callback.onLoaded()
            LogTracer.i {
                "$TAG -> InterstitialBackfillLoader -> OnBannerAdReceiveSuccess { networkName: ${getNetworkName()} }"
            }
        } else {
            LogTracer.e {
                "$TAG -> InterstitialBackfillLoader -> OnBannerAdReceiveSuccess { popupAD is null }"
            }
        }
    }

    /**
     * The listener is detached first so no callback reaches this loader during teardown. Clearing
     * popupAD makes later callbacks and requests take their null branches.
     */
    override fun release() {
        try {
            popupAD?.setBannerEventCallbackListener(null)
            popupAD?.removeAllViews()
            popupAD?.stopAd()
            popupAD = null
            weakContext.clear()
        } catch (e: Exception) {
            LogTracer.e {
                "$TAG -> InterstitialBackfillLoader -> release -> Exception(${e.message})"
            }
        }
    }

    override fun requestAD() {
        // On devices below the allowed API level the load fails at once without calling the SDK.
        if (!AppConstants.Device.allowAdsApiLevel) {
            LogTracer.e { "$TAG -> InterstitialBackfillLoader --> requestAD -> apiLevelLimited" }
            callback.onFailed()
            return
        } else {
            if (popupAD != null) {
                LogTracer.i { "$TAG -> InterstitialBackfillLoader --> requestAD -> success { networkName: ${getNetworkName()} } " }
                popupAD?.loadAd()
            } else {
                LogTracer.e { "$TAG -> InterstitialBackfillLoader --> requestAD -> fail { loader: null, networkName: ${getNetworkName()} } " }
                callback.onFailed()
            }
        }
    }

    override fun show(action: (Boolean) -> Unit) {
        val activity = weakContext.get()
        if (activity != null) {
            val contentView = activity.findViewById<View>(android.R.id.content)
            val contentGroup = contentView as ViewGroup
            // keep only the first child of the content view
            for (index in 0 until contentGroup.childCount) {
                if (index > 0) {
                    contentGroup.removeViewAt(contentGroup.childCount - 1)
                }
            }
            contentGroup.addView(layout)
            // onOpened is posted to run after the container has been added, while action receives
            // true synchronously before that.
            contentGroup.post {
                callback.onOpened()
            }
            action.invoke(true)
        } else {
            // The activity has been collected or release cleared the reference, so nothing is
            // attached.
            action.invoke(false)
        }
    }
}

/*
 * Loads and shows one ad network reward video placement and forwards its SDK events to an
 * IADLoaderCallback. The constructor builds the SDK ad object and registers this loader as its
 * event listener. requestAD starts a load, show plays the ad once it is ready, and release tears
 * the ad down. The playCompleted flag carries state between calls: requestAD clears it,
 * OnRewardVideoPlayCompleted sets it, and OnRewardVideoAdClosed reports it. Every SDK callback
 * forwards only while rewardVideoAD is non-null, so events that arrive after release are only
 * logged.
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.rewardvideo

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderType
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback
import com.zenrovel.sdk.cashbutton.core.entity.base.ADNetworkType
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.igaworks.ssp.SSPErrorCode
import com.igaworks.ssp.part.video.AdPopcornSSPRewardVideoAd
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener
import java.lang.ref.WeakReference

class RewardVideoLoader(
    activity: Activity,
    placementID: String,
    private val callback: IADLoaderCallback
) : ADLoaderBase(),
    IRewardVideoAdEventCallbackListener {
    companion object {
        const val NAME = "RewardVideoLoader"
    }

    override val loaderType: ADLoaderType = ADLoaderType.REWARD_VIDEO
    /**
     * The activity is held weakly so this loader does not keep it alive; release clears the
     * reference.
     */
    private val weakContext: WeakReference<Activity> = WeakReference(activity)
    /**
     * Reset to false on each request so a completion flag from an earlier video is never reported
     * when the next one closes.
     */
    private var playCompleted: Boolean = false

    /**
     * weakContext.get() returns the activity right after construction, because the constructor
     * parameter still references it strongly at this point.
     */
    private var rewardVideoAD: AdPopcornSSPRewardVideoAd? = AdPopcornSSPRewardVideoAd(weakContext.get()).also {
        it.setPlacementId(placementID)
        it.setNetworkScheduleTimeout(8)
        it.setPlacementAppKey(AppConstants.Setting.Advertise.network.igaWorks.appKey)
        it.setRewardVideoAdEventCallbackListener(this)
    }

    /**
     * When there is no ad or no current network, 0 is passed to ADNetworkType.from, so the logged
     * name is whatever type that value maps to.
     */
    private val networkName: String
        get() = ADNetworkType.from(rewardVideoAD?.currentNetwork ?: 0).name

    override fun OnRewardVideoAdClicked() {
        if (rewardVideoAD != null) {
            LogTracer.i { TAG + " -> RewardVideoLoader -> OnRewardVideoAdClicked{ networkName: $networkName }" }
        } else {
            LogTracer.e { TAG + " -> RewardVideoLoader -> OnRewardVideoAdClicked{ rewardVideoAD is null }" }
        }
    }

    override fun OnRewardVideoAdClosed() {
        if (rewardVideoAD != null) {
            // Reports whether the user finished the video, using the value recorded by
            // OnRewardVideoPlayCompleted since the last requestAD.
            callback.onClosed(playCompleted)
            LogTracer.i { TAG + " -> RewardVideoLoader -> OnRewardVideoAdClosed{ networkName: $networkName }" }
        } else {
            LogTracer.e { TAG + " -> RewardVideoLoader -> OnRewardVideoAdClosed{ rewardVideoAD is null }" }
        }
    }

    override fun OnRewardVideoAdLoadFailed(sspErrorCode: SSPErrorCode?) {
        if (rewardVideoAD != null) {
            // A null error object is reported as code 0.
            callback.onFailed(sspErrorCode?.errorCode ?: 0)
            LogTracer.e {
                TAG + " -> RewardVideoLoader -> OnRewardVideoAdLoadFailed { " +
                    "code:${sspErrorCode?.errorCode}, " +
                    "message:${sspErrorCode?.errorMessage}, " +
                    "networkName: $networkName }"
            }
        } else {
            LogTracer.e { TAG + " -> RewardVideoLoader -> OnRewardVideoAdLoadFailed{ rewardVideoAD is null }" }
        }
    }

    override fun OnRewardVideoAdLoaded() {
        if (rewardVideoAD != null) {
            callback.onLoaded()
            LogTracer.i { TAG + " -> RewardVideoLoader -> OnRewardVideoAdLoaded{ networkName: $networkName }" }
        } else {
            LogTracer.e { TAG + " -> RewardVideoLoader -> OnRewardVideoAdLoaded{ rewardVideoAD is null }" }
        }
    }

    override fun OnRewardVideoAdOpenFalied() {
        if (rewardVideoAD != null) {
            callback.onFailed()
            LogTracer.e { TAG + " -> RewardVideoLoader -> OnRewardVideoAdOpenFalied{ networkName: $networkName }" }
        } else {
            LogTracer.e { TAG + " -> RewardVideoLoader -> OnRewardVideoAdOpenFalied{ rewardVideoAD is null }" }
        }
    }

    override fun OnRewardVideoAdOpened() {
        if (rewardVideoAD != null) {
            callback.onOpened()
            LogTracer.i { TAG + " -> RewardVideoLoader -> OnRewardVideoAdOpened{ networkName: $networkName }" }
        } else {
            LogTracer.e { TAG + " -> RewardVideoLoader -> OnRewardVideoAdOpened{ rewardVideoAD is null }" }
        }
    }

    override fun OnRewardVideoPlayCompleted(adNetworkNo: Int, completed: Boolean) {
        if (rewardVideoAD != null) {
            // Only recorded here; the callback learns it when the ad closes.
            playCompleted = completed
            LogTracer.i {
                TAG + " -> RewardVideoLoader -> OnRewardVideoPlayCompleted -> { " +
                    "adNetworkNo: $adNetworkNo, " +
                    "completed: $completed, " +
                    "networkName: $networkName }"
            }
        } else {
            LogTracer.e { TAG + " -> RewardVideoLoader -> OnRewardVideoPlayCompleted{ rewardVideoAD is null }" }
        }
    }

    override fun onPause() {
        rewardVideoAD?.onPause()
    }

    override fun onResume() {
        rewardVideoAD?.onResume()
    }

    override fun release() {
        try {
            // The listener is detached before destroy so the SDK no longer calls back into this
            // loader.
            rewardVideoAD?.setRewardVideoAdEventCallbackListener(null)
            rewardVideoAD?.destroy()
            // Nulling the ad turns every later SDK callback into a log-only path and makes
            // requestAD report failure.
            rewardVideoAD = null
            weakContext.clear()
        } catch (exception: Exception) {
            LogTracer.e { TAG + " -> RewardVideoLoader -> release" }
        }
    }

    override fun requestAD() {
        if (AppConstants.Device.allowAdsApiLevel) {
            playCompleted = false
            // The run block fires when rewardVideoAD is null, for example after release, so the
            // caller still gets a failure instead of waiting forever.
            rewardVideoAD?.loadAd() ?: run{
                callback.onFailed()
                LogTracer.e { TAG + " -> RewardVideoLoader -> requestAD -> fail(loader is null)" }
            }
        } else {
            // Reuses the open-failure handler so the caller receives onFailed when ads are
            // disabled for this API level.
            OnRewardVideoAdOpenFalied()
            LogTracer.e { TAG + " -> RewardVideoLoader -> requestAD -> apiLevelLimited" }
        }
    }

    override fun show(action: (Boolean) -> Unit) {
        // A null ad yields null here, which fails the true check, so the action reports false. The
        // action only reports whether showAd was called, not whether the video opened; opening is
        // signalled separately through onOpened.
        if (rewardVideoAD?.isReady == true) {
            rewardVideoAD?.showAd()
            action.invoke(true)
        } else {
            action.invoke(false)
        }
    }
}

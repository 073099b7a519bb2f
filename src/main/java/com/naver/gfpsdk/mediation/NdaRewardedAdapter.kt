/*
 * Adapts a full-screen rewarded video ad to the rewarded adapter contract. doRequestAd asks
 * ActivityTracker to build the ad, and on the main thread handleRequestResult stores it,
 * subscribes this adapter to its error and event callbacks, and creates a broadcast receiver keyed
 * by a fresh channel id before reporting the load. showAd uses that receiver and channel id: it
 * registers the receiver on the caller's activity and starts FullScreenActivity with the same id,
 * so the screen's signals reach the stored ad. Ad events map to adapter callbacks, and a close, an
 * error or destroy all end in releaseActivity, which tears down the ad, the receiver and both
 * activity references.
 */
package com.naver.gfpsdk.mediation

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.naver.gfpsdk.internal.mediation.nda.AdErrorListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.FullScreenBroadcastReceiver
import com.naver.gfpsdk.internal.mediation.nda.SimpleDialog
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.ActivityTracker
import com.naver.gfpsdk.internal.mediation.nda.fullscreen.FullScreenActivity
import ads.core.AdError2
import ads.core.AdParam
import ads.core.ErrorCode
import ads.core.RewardItem
import java.lang.ref.WeakReference
import ads.util.Logger
import app.ads3.Ad
import app.ads3.AdFormat
import app.ads3.AdNetwork
import app.ads3.AdType
import app.ads3.ImpressionTracker
import tasks.Deferred
import tasks.TaskExecutors
import app.util.DensityUtils
import app.util.Preconditions

@Provider(creativeType = [AdFormat.VIDEO], productType = AdType.REWARDED, renderType = [AdNetwork.NDA_VIDEO])
class NdaRewardedAdapter(
    context: Context,
    adParam: AdParam,
    ad: Ad,
    eventReporter: ImpressionTracker,
    extraParameter: Bundle,
) : GfpRewardedAdAdapter(context, adParam, ad, eventReporter, extraParameter), AdEvent.AdEventListener,
    AdErrorListener {

    companion object {
        const val TAG = "NdaRewardedAdapter"

        /**
         * Fixed reward, type NDA and amount 1, reported with every FULL_SCREEN_AD_COMPLETE event;
         * the event's own data is not read for it.
         */
        @VisibleForTesting
        internal val DEF_REWARD = RewardItem("NDA", 1)

        const val KEY_VIDEO_LOAD_TIMEOUT = "video_load_timeout"
        const val KEY_PREVENT_LEAVE = "prevent_leave"
        const val KEY_SHOW_CLOSE_BUTTON = "show_close_button"
        const val KEY_REWARD_GRANT = "reward_grant"
    }

    /**
     * Set only by a successful load, and its non-null state is what isLoaded reports.
     */
    @VisibleForTesting
    internal var fullScreenAd: ActivityTracker? = null

    @VisibleForTesting
    internal var receiver: FullScreenBroadcastReceiver? = null

    /**
     * Empty until a load succeeds, then built as "<millis>_<hash of the ad>" and sent to
     * FullScreenActivity so its broadcasts pair with this adapter's receiver.
     */
    @VisibleForTesting
    internal var receiveChannelId: String = ""

    /**
     * Weak reference to the activity the receiver was registered on, so releaseActivity can
     * unregister from that same activity without keeping it alive.
     */
    @VisibleForTesting
    internal var activityRef: WeakReference<Activity>? = null

    /**
     * Base cleanup runs first, then the ad and activities are released.
     */
    override fun destroy() {
        super.destroy()
        releaseActivity()
    }

    override fun doRequestAd() {
        // Bundle.getInt yields 0 for either key when it is missing.
        val videoAdChoice = extraParameters.getInt("video_adchoice")
        val vastMaxRedirect = extraParameters.getInt("vast_max_redirect")

        // The create task finishes asynchronously and its result is handled on the main thread,
        // while adRequested is reported at once without waiting for it.
        ActivityTracker.create(adInfo, videoAdChoice, vastMaxRedirect)
            .continueWith({ handleRequestResult(it) }, TaskExecutors.mainThreadExecutor)

        adRequested()
    }

    override fun getExpirationDelay(): Long? = resolveExpirationDelay()

    /**
     * Expiry is honoured only when the ad carries a positive expire time; otherwise the ad never
     * counts as invalidated, whatever expired holds.
     */
    override fun isAdInvalidated(): Boolean {
        return if (resolveExpirationDelay() > 0) {
            expired.get()
        } else {
            false
        }
    }

    override fun isLoaded() = fullScreenAd != null

    override fun onAdError(error: AdError2) {
        Logger.i(
            TAG,
            "onAdError errorCode: %d, errorSubCode: %s, errorMessage: %s",
            error.code,
            error.subCode,
            error.message
        )
        // Any error from the ad ends the session: after reporting it, the ad and screen are
        // released.
        adError(error)
        releaseActivity()
    }

    override fun onAdEvent(adEvent: AdEvent) {
        when (adEvent.type) {
            AdEvent.AdEventType.AD_CLICKED -> adClicked()
            AdEvent.AdEventType.FULL_SCREEN_AD_IMPRESSION -> adViewableImpression()
            AdEvent.AdEventType.FULL_SCREEN_AD_START -> adStarted()
            AdEvent.AdEventType.FULL_SCREEN_AD_COMPLETE -> adCompleted(DEF_REWARD)
            AdEvent.AdEventType.FULL_SCREEN_AD_CLOSED -> {
                // The elapsed time arrives as a string and becomes null when absent.
                adClosed((adEvent.data["elapsed_time"] as String?)?.toLong())
                releaseActivity()
            }

            else -> {
                Logger.w(TAG, "Do not handle event: ${adEvent.type.name}")
            }
        }
    }

    /**
     * Failures while releasing or destroying the ad are swallowed by runCatching so unregistering
     * and finishing still run, and the finally block clears both the adapter's and
     * ActivityTracker's activity references even if unregisterReceiver throws, for example when
     * the receiver was never registered.
     */
    internal fun releaseActivity() {
        runCatching {
            fullScreenAd?.release()
            fullScreenAd?.destroy()
        }.also {
            try {
                activityRef?.get()?.unregisterReceiver(receiver)
                ActivityTracker.activityRef?.get()?.finish()
            } catch (e: Exception) {
                Logger.i(TAG, "Failed to finish activity successfully. (errorMessage: ${e.message})")
            } finally {
                ActivityTracker.activityRef?.clear()
                ActivityTracker.activityRef = null
                activityRef?.clear()
                activityRef = null
            }
        }
    }

    /**
     * Returns true only when the receiver was registered and FullScreenActivity started without
     * throwing; a null or destroyed activity, or any exception, reports REWARDED_RENDERING_ERROR
     * and returns false.
     */
    override fun showAd(activity: Activity?): Boolean {
        if (!super.showAd(activity)) {
            return false
        }

        // A destroyed activity is treated the same as a null one.
        val activityHistory: Activity? = activity?.takeUnless { it.isDestroyed }

        if (activityHistory != null) {
            activityRef = WeakReference(activityHistory)
            return runCatching {
                val orientation = DensityUtils.orientationOf(activityHistory)

                // From API 33 an export flag is required; RECEIVER_NOT_EXPORTED keeps the receiver
                // to broadcasts from this app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activityHistory.registerReceiver(
                        receiver, receiver?.intentFilter,
                        Context.RECEIVER_NOT_EXPORTED
                    )
                } else {
                    activityHistory.registerReceiver(receiver, receiver?.intentFilter)
                }

                val intent = FullScreenActivity.newIntent(activityHistory).also {
                    it.putExtra("gfp_receive_channel_id", receiveChannelId)

                    // Orientation is passed only when it could be resolved from the activity.
                    if (orientation != null) {
                        it.putExtra("gfp_orientation", orientation)
                    }
                }
                FullScreenActivity.start(activityHistory, intent)
            }.onFailure {
                adError(
                    AdError2.create(
                        code = ErrorCode.REWARDED_RENDERING_ERROR,
                        subCode = "GFP_INTERNAL_ERROR",
                        message = it.message ?: "Failed to show"
                    )
                )
            }.isSuccess
        } else {
            adError(
                AdError2.create(
                    code = ErrorCode.REWARDED_RENDERING_ERROR,
                    subCode = "GFP_INTERNAL_ERROR",
                    message = "Null activity."
                )
            )
        }
        return false
    }

    /**
     * A non-positive expire time such as 0 maps to INVALID_EXPIRE_TIME, while a positive one such
     * as 3600000 is returned unchanged.
     */
    fun resolveExpirationDelay(): Long {
        return if (adInfo.expireTimeMillis > 0) {
            adInfo.expireTimeMillis
        } else {
            INVALID_EXPIRE_TIME.toLong()
        }
    }

    /**
     * Any throw while getting or checking the task result, such as a null result, is reported as
     * LOAD_PARAM_ERROR carrying that exception's message.
     */
    private fun handleRequestResult(deferred: Deferred<ActivityTracker>) {
        runCatching {
            Preconditions.checkNotNull(deferred.result)
        }.onSuccess {
            fullScreenAd = it
                .apply {
                    addErrorListener(this@NdaRewardedAdapter)
                    addEventListener(this@NdaRewardedAdapter)
                }
            receiveChannelId = "${System.currentTimeMillis()}_${it.hashCode()}"

            // Screen signals are forwarded to the ad: ready starts playback with the click
            // handler, shown and hidden toggle visibility, destroyed releases it, and a non-null
            // configuration change is passed on.
            receiver = FullScreenBroadcastReceiver(object : SimpleDialog {
                override fun onAdDestroyed() {
                    Logger.d(TAG, "onAdDestroyed")
                    fullScreenAd?.release()
                }

                override fun onAdHidden() {
                    Logger.d(TAG, "onAdHidden")
                    fullScreenAd?.hide()
                }

                override fun onAdReadyToStart() {
                    Logger.d(TAG, "onAdReadyToStart")
                    fullScreenAd?.startAd(getClickHandler())
                }

                override fun onAdShown() {
                    Logger.d(TAG, "onAdShown")
                    fullScreenAd?.show()
                }

                override fun onConfigurationChanged(newConfig: Configuration?) {
                    Logger.d(TAG, "onConfigurationChanged")
                    newConfig?.let { fullScreenAd?.configurationChanged(it) }
                }
            }, receiveChannelId)

            // adLoaded fires only after the ad, its listeners, the channel id and the receiver are
            // all set, which showAd relies on.
            adLoaded()
        }.onFailure {
            adError(
                AdError2.create(
                    code = ErrorCode.LOAD_PARAM_ERROR,
                    subCode = "GFP_FAILED_TO_RESOLVE",
                    message = it.message
                )
            )
        }
    }
}

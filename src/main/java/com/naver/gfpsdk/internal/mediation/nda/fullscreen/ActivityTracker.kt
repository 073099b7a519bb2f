package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.app.Activity
import android.content.res.Configuration
import ads.core.AdError2
import ads.core.ErrorCode
import ads.core.ExpandableAdEvent
import ads.core.NativeAdOptions
import app.ads3.AdInfo
import app.ads3.RequestOptions
import app.util.ClickHandler
import app.util.Preconditions
import com.naver.gfpsdk.internal.mediation.nda.AdErrorListener
import com.naver.gfpsdk.internal.mediation.nda.AdEvent
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.BaseNativeAd
import com.naver.gfpsdk.internal.mediation.nda.FullScreenAdRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.ResolvedAdResources
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import tasks.Deferred
import tasks.Tasks

/**
 * A loaded full-screen (rewarded) video ad: its FullScreenVideoRenderer plays in the
 * FullScreenActivity held by activityRef. The adapter drives it from the activity's lifecycle and
 * hears its errors and events through the listeners added here.
 */
internal class ActivityTracker(private val renderer: FullScreenVideoRenderer) {

    private val errorListeners = CopyOnWriteArraySet<AdErrorListener>()
    private val eventListeners = CopyOnWriteArraySet<AdEvent.AdEventListener>()

    fun addErrorListener(listener: AdErrorListener) {
        errorListeners.add(listener)
    }

    fun addEventListener(listener: AdEvent.AdEventListener) {
        eventListeners.add(listener)
    }

    /**
     * Renders the ad into the full-screen activity's media view. Without a live activity the
     * failure goes to the error listeners as a rewarded rendering error.
     */
    fun startAd(clickHandler: ClickHandler) {
        runCatching {
            val activity = Preconditions.checkNotNull<FullScreenActivity>(
                activityRef?.get() as? FullScreenActivity,
                "Full screen activity is null."
            )
            renderer.render(
                activity,
                FullScreenAdRenderingOptions(clickHandler, activity.mediaView).toFullScreenRenderingOptions(),
                object : AdRenderer.RenderEventListener {
                    override fun onAdError(error: AdError2) {
                        errorListeners.forEach { it.onAdError(error) }
                    }

                    override fun onAdEvent(adEvent: AdEvent) {
                        eventListeners.forEach { it.onAdEvent(adEvent) }
                    }

                    override fun onExpandableAdEvent(event: ExpandableAdEvent) {
                    }
                }
            )
        }.onFailure { e ->
            val error = AdError2.create(ErrorCode.REWARDED_RENDERING_ERROR, "GFP_FAILED_TO_RENDER_REWARDED_AD", e.message)
            errorListeners.forEach { it.onAdError(error) }
        }
    }

    fun show() = renderer.resumeAd()

    fun hide() = renderer.pauseAd()

    fun configurationChanged(newConfig: Configuration) = renderer.applyConfiguration(newConfig)

    fun release() = renderer.release()

    fun destroy() {
        renderer.destroy()
        errorListeners.clear()
        eventListeners.clear()
    }

    companion object {
        /**
         * The full-screen activity now showing an ad; it sets itself here when created.
         */
        @JvmStatic
        var activityRef: WeakReference<Activity>? = null

        /**
         * Whether the full-screen activity is in the foreground (between onResume and onPause).
         */
        @JvmField
        val isResumed = AtomicBoolean(false)

        /**
         * While set, the rewarded overlay offers no skip, even for a skippable ad.
         */
        @JvmField
        val skipBlocked = AtomicBoolean(false)

        /**
         * Loads the ad's media video (its VAST) off the calling thread and builds the renderer.
         * videoAdChoice > 0 asks for the AdChoices mark on the video.
         */
        @JvmStatic
        fun create(adInfo: AdInfo, videoAdChoice: Int, vastMaxRedirect: Int): Deferred<ActivityTracker> {
            @Suppress("UNCHECKED_CAST")
            return Tasks.submitToBackground {
                val nativeData = BaseNativeAd.getNativeData(adInfo)
                val options = NativeAdOptions.Builder().setVideoEnabled(true).build()
                val requestOptions = RequestOptions(true, false, vastMaxRedirect, videoAdChoice > 0)
                val task = BaseNativeAd.buildNativeAd(
                    nativeData,
                    options,
                    BaseNativeAd.defaultImageRequest,
                    requestOptions,
                    null,
                    emptyList()
                )
                val resolvedAd = Preconditions.checkNotNull<ResolvedAdResources>(
                    Tasks.await(task as Deferred<Any>) as ResolvedAdResources?
                )
                return@submitToBackground ActivityTracker(FullScreenVideoRenderer(resolvedAd))
            } as Deferred<ActivityTracker>
        }
    }
}

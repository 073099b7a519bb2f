package app.video

import android.content.Context
import ads.companion.AdControlsView
import ads.companion.AdDisplayContainer
import ads.companion.AdPlaybackControl
import ads.vast.ResolvedVast
import com.naver.ads.internal.video.AdsManagerImpl
import com.naver.ads.internal.video.AdsSchedulerImpl

/**
 * Obtain instances through Factory.createAdsManager. initialize takes the rendering options before
 * ads are played.
 */
interface AdsManager : AdPlaybackControl {
    fun getCurrentAdControllerView(): AdControlsView?

    /**
     * Sets rendering settings required during initialization.
     *
     * @param options optional settings when creating AdsManager that affect the rendering of ads.
     */
    fun initialize(options: VideoAdsRenderingOptions)

    /**
     * Starts playing ads.
     */
    fun start()

    /**
     * Pauses the ad when it’s playing.
     */
    fun pause()

    /**
     * Resumes the ad when it is paused.
     */
    fun resume()

    /**
     * Skips the ad.
     */
    fun skip()

    /**
     * Destroys the AdsManager.
     */
    fun destroy()

    /**
     * Adds an [VideoAdEvent.AdEventListener] callback to receive [VideoAdEvent] from the SDK.
     */
    fun addAdEventListener(adEventListener: VideoAdEvent.AdEventListener)

    /**
     * Adds an [AdErrorListener] to receive ad errors.
     */
    fun addAdErrorListener(adErrorListener: AdErrorListener)

    companion object Factory {

        // Builds a new manager from an already resolved VAST response. No loading happens here.
        fun createAdsManager(
            context: Context,
            adsRequest: AdsRequest,
            resolvedVast: ResolvedVast,
            adDisplayContainer: AdDisplayContainer
        ): AdsManager {
            // The resolved ads are paired with the request in an AdsSchedulerImpl. The request is
            // also passed on directly.
            return AdsManagerImpl(
                context,
                AdsSchedulerImpl(
                    adsRequest,
                    resolvedVast.resolvedAds
                ),
                adsRequest,
                adDisplayContainer
            )
        }
    }
}

/*
 * Runs out-stream video ads on one playback view: it builds a companion display container from the
 * playback, an AdsLoader bound to that container, and keeps the AdsManager from each load until it
 * is replaced, completed or destroyed. requestAndPlayAds passes the request to the playback and
 * the loader. onAdsLoaded then attaches the listeners and initializes the manager with the stored
 * rendering options, and the LOADED event starts playback. pause, resume, restore and suspend act
 * only while a manager is held and do nothing otherwise.
 */
package com.naver.ads.internal.video

import android.content.Context
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import ads.companion.AdDisplayContainer
import ads.companion.CompanionAdSlot
import ads.util.Logger
import app.video.AdErrorListener
import app.video.AdEventType
import app.video.AdsLoader
import app.video.AdsManager
import app.video.AdsRequest
import app.video.ErrorException
import app.video.VideoAdEvent
import app.video.VideoAdsRenderingOptions

internal class OmidPartnerHolder(
    context: Context,
    private val adPlayback: OutStreamVideoAdPlayback,
    companionAdSlot: CompanionAdSlot?,
    private val adErrorListener: AdErrorListener?,
    private val adEventListener: VideoAdEvent.AdEventListener?
) {

    companion object {
        private val LOG_TAG = OmidPartnerHolder::class.java.simpleName
    }
    /**
     * Declared before adsLoader, which needs it; property initializers run in declaration order.
     */
    private val adDisplayContainer: AdDisplayContainer = adPlayback.createCompanionContainer(companionAdSlot)

    private val adsLoadedListener = object : AdsLoader.AdsLoadedListener {
        override fun onAdsLoaded(adsManager: AdsManager) = this@OmidPartnerHolder.onAdsLoaded(adsManager)
    }

    /**
     * The caller's error listener, if given, is added before the one that logs.
     */
    private val adsLoader: AdsLoader = AdsLoader.createAdsLoader(context, adDisplayContainer).apply {
        adErrorListener?.let { addAdErrorListener(it) }
        addAdErrorListener(::logLoaderError)
        addAdsLoadedListener(adsLoadedListener)
    }
    var adsManager: AdsManager? = null
        private set
    /**
     * Set by requestAndPlayAds and read in onAdsLoaded, where null means default
     * VideoAdsRenderingOptions are used.
     */
    private var adsRenderingOptions: VideoAdsRenderingOptions? = null

    @JvmOverloads
    fun requestAndPlayAds(adsRequest: AdsRequest, renderingOptions: VideoAdsRenderingOptions? = null) {
        adPlayback.loadAdRequest(adsRequest)
        // Stored before requestAds so the load that follows uses these options, and any earlier
        // manager is destroyed so the new load replaces it.
        adsRenderingOptions = renderingOptions
        adsManager?.destroy()
        adsManager = null
        adsLoader.requestAds(adsRequest)
    }

    fun pause() {
        adsManager?.pause()
    }

    fun resume() {
        adsManager?.resume()
    }

    fun restore() {
        adsManager?.apply {
            adPlayback.startAds(this)
        }
    }

    fun suspend() {
        adsManager?.apply {
            adPlayback.suspendAds(this)
        }
    }

    /**
     * Clearing adsManager makes later pause, resume, restore and suspend calls do nothing.
     */
    fun destroy() {
        adPlayback.reset()
        adsManager?.destroy()
        adsManager = null
        adsLoader.release()
    }

    private fun onAdsLoaded(adsManager: AdsManager) {
        this.adsManager = adsManager
        adErrorListener?.let { adsManager.addAdErrorListener(it) }
        adsManager.addAdErrorListener(::logManagerError)
        adEventListener?.let { adsManager.addAdEventListener(it) }
        adsManager.addAdEventListener(::onAdEvent)

        // Listeners are added before initialize, so onAdEvent is already registered when LOADED
        // arrives and calls start.
        adsManager.initialize(adsRenderingOptions ?: VideoAdsRenderingOptions())
    }
    private fun onAdEvent(videoAdEvent: VideoAdEvent) {
        when (videoAdEvent.type) {
            // LOADED starts the manager without any call from the caller, and a close request is
            // handled as a skip.
            AdEventType.LOADED -> adsManager?.start()
            AdEventType.AD_CLOSE_REQUESTED -> adsManager?.skip()
            // Like destroy, except that adPlayback is not reset and the loader is kept for later requests.
            AdEventType.ALL_ADS_COMPLETED -> {
                adsManager?.destroy()
                adsManager = null
            }
            else -> {}
        }
    }

    private fun logLoaderError(videoAdError: ErrorException) {
        Logger.i(LOG_TAG, "Ad Error: ${videoAdError.message}")
    }
    private fun logManagerError(videoAdError: ErrorException) {
        Logger.i(LOG_TAG, "Ad Error: ${videoAdError.message}")
    }
}

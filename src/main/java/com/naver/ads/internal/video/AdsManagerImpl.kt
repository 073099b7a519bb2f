/*
 * Wraps an AdsRenderer and exposes playback control to the app, passing the renderer's events and
 * errors on to registered listeners. Calls must run initialize, then start; start before a
 * successful initialize reports a VIDEO_PLAY_ERROR instead of playing. Destroy clears listeners,
 * resets the renderer, clears the initialized flag and makes getAdProgress return ZERO. A later
 * initialize clears destroyed and can initialize the renderer again.
 */
package com.naver.ads.internal.video

import android.content.Context
import ads.companion.AdControlsView
import ads.companion.AdDisplayContainer
import ads.companion.CompanionAdViewGroup
import ads.util.Logger
import ads.vast.LinearCreative2
import app.video.AdErrorListener
import app.video.AdErrorType
import app.video.AdProgress
import app.video.AdsManager
import app.video.AdsRequest
import app.video.ErrorException
import app.video.LoadException
import app.video.PlaybackException
import app.video.VideoAdEvent
import app.video.VideoAdsRenderingOptions
import java.util.concurrent.atomic.AtomicBoolean

internal class AdsManagerImpl(
    context: Context,
    adsScheduler: AdsScheduler,
    adsRequest: AdsRequest,
    adDisplayContainer: AdDisplayContainer
) : AdsManager, AdsRenderer.AdEventListener {

    /**
     * Lets initialize reach the renderer once; destroy resets it so a later initialize can run
     * again.
     */
    private val initialized = AtomicBoolean(false)
    private val adsRequest: AdsRequest
    private val adsRenderer: AdsRenderer
    private val errorListeners: MutableList<AdErrorListener>
    private val eventListeners: MutableList<VideoAdEvent.AdEventListener>
    /**
     * Only getAdProgress reads this; the other controls still go straight to the renderer after
     * destroy.
     */
    private var destroyed = false

    init {
        this.adsRequest = adsRequest
        adsRenderer = AdsRenderer(context, adsScheduler, adsRequest, adDisplayContainer)
        errorListeners = mutableListOf()
        eventListeners = mutableListOf()
    }

    /**
     * The renderer calls back here because initialize passes this manager to it as its listener.
     */
    override fun onAdEvent(adEvent: VideoAdEvent) {
        eventListeners.forEach { it.onVideoAdEvent(adEvent) }
    }

    override fun addAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.add(adErrorListener)
    }

    override fun addAdEventListener(adEventListener: VideoAdEvent.AdEventListener) {
        eventListeners.add(adEventListener)
    }

    override fun destroy() {
        destroyed = true

        initialized.set(false)
        errorListeners.clear()
        eventListeners.clear()
        adsRenderer.reset()
    }

    override fun getAdProgress(): AdProgress {
        if (destroyed) {
            return AdProgress.ZERO
        }

        return adsRenderer.getAdProgress()
    }

    fun getCurrentAd(): LinearCreative2? = adsRenderer.getCurrentAd()

    override fun getCurrentAdControllerView(): AdControlsView? = adsRenderer.getAdView()

    fun getCurrentCompanionAdControllerView(): CompanionAdViewGroup? =
        adsRenderer.getEndCard()

    override fun initialize(adsRenderingOptions: VideoAdsRenderingOptions) {
        // A missing content progress provider stops initialization before any state changes, so
        // initialized stays false and a following start also fails.
        if (adsRequest.isContentProgressMissing) {
            adsRequest.releaseContentProgress()
            onAdError(
                LoadException(
                    AdErrorType.PLAYLIST_NO_CONTENT_TRACKING,
                    "ContentProgressProvider was not configured."
                )
            )
            return
        }
        // Cleared even when the call below is refused as a second initialize.
        this.destroyed = false
        if (initialized.compareAndSet(false, true)) {
            adsRenderer.initialize(adsRenderingOptions, this)
        } else {
            Logger.i(
                LOG_TAG,
                "initialize() can only be called once."
            )
        }
    }

    /**
     * Also used internally, for the missing-progress and start-before-initialize errors.
     */
    override fun onAdError(adError: ErrorException) {
        errorListeners.forEach { it.onAdError(adError) }
    }

    override fun pause() {
        adsRenderer.pauseAd()
    }

    fun removeAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.remove(adErrorListener)
    }

    fun removeAdEventListener(adEventListener: VideoAdEvent.AdEventListener) {
        eventListeners.remove(adEventListener)
    }

    override fun resume() {
        adsRenderer.resumeAd()
    }

    fun rewind() {
        adsRenderer.rewindAd()
    }

    override fun skip() {
        adsRenderer.skipAd()
    }

    override fun start() {
        if (!initialized.get()) {
            onAdError(PlaybackException(AdErrorType.VIDEO_PLAY_ERROR, "Invalid usage of the API. Should call initialize before calling start."))
            return
        }

        adsRenderer.startAdPlayback()
    }

    fun trackVerificationNotExecuted(vendor: String, reasonCode: Int) {
        // A reasonCode of 2 becomes the map REASON to "2".
        val additional = mapOf("REASON" to reasonCode.toString())
        val currentAd = adsRenderer.getCurrentAd()
        // With no current ad nothing is tracked and no error is raised.
        if (currentAd != null) {
            currentAd.trackVerificationNotExecuted(currentAd.getCreative(), vendor, additional)
        }
    }

    companion object {
        private val LOG_TAG = AdsManagerImpl::class.java.simpleName
    }
}

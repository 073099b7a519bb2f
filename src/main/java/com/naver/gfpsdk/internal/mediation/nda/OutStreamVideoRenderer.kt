package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.view.ViewGroup
import ads.core.AdError2
import ads.core.AdType
import ads.core.ErrorCode
import app.ads3.AutoPlayConfig
import app.ads3.GfpNativeVideoOptions
import app.util.Preconditions
import app.video.AdEventType
import app.video.AdsManager
import app.video.AdsRequest
import app.video.AudioFocusManager
import app.video.VideoAdsRenderingOptions

/**
 * The outstream video media of a native ad: plays the "main_video" resource (its resolved VAST
 * and the request it was loaded with) in an OutStreamVideoView. When playback starts and stops
 * follows MediaRenderer's visibility rules for the options' auto-play behavior. The QoE log runs
 * while the options carry tracking info.
 */
internal class OutStreamVideoRenderer(
    resolvedAd: AdResourceProvider,
    private val videoOptions: GfpNativeVideoOptions,
    autoPlayConfig: AutoPlayConfig,
) : MediaRenderer(resolvedAd, videoOptions.autoPlayBehaviorProvider, autoPlayConfig) {

    /** Construction fails at once without a main video, so render never meets a missing one. */
    private val mainVideo: VideoResource =
        Preconditions.checkNotNull<VideoResource>(resolvedAd.getVideoResource("main_video"), "Main video is required.")
    private val adsRequest: AdsRequest =
        Preconditions.checkNotNull<AdsRequest>(resolvedAd.getAdsRequest("main_video"), "Main video request is required.")

    private var videoView: OutStreamVideoView? = null
    private var adsManager: AdsManager? = null
    private var qoeEventTracker: QoeEventTracker? = null

    override val mediaType: AdType
        get() = AdType.VIDEO

    override fun getAudioFocusController(): AudioFocusManager? = videoView?.playback?.getAudioFocusManager()

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: AdRenderer.RenderEventListener) {
        super.render(context, renderingOptions, callback)

        val view = OutStreamVideoView(context)
        videoView = view
        val playback = view.playback
        playback.loadAdRequest(adsRequest, backBufferDurationMillis = videoOptions.backBufferDurationMillis)

        val optionsBuilder = VideoAdsRenderingOptions.Builder().setClickHandler(renderingOptions.clickHandler)
        videoOptions.adOverlayViewFactory?.let { optionsBuilder.setAdOverlayViewFactory(it) }
        adsManager = AdsManager.createAdsManager(
            context,
            adsRequest,
            mainVideo.resolvedVast,
            playback.createCompanionContainer(),
        ).apply {
            addAdErrorListener { error ->
                onAdError(AdError2.create(ErrorCode.NATIVE_RENDERING_ERROR, "GFP_VIDEO_ERROR", error.message))
            }
            addAdEventListener { event -> onVideoAdEvent(event.type) }
            initialize(optionsBuilder.build())
        }

        renderingOptions.mediaViewGroup.run {
            removeAllViews()
            addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        // The ad starts once its view is attached; visibility then pauses and resumes it.
        adsManager?.start()
        enableAudioFocus()
    }

    private fun onVideoAdEvent(type: AdEventType) {
        when (type) {
            AdEventType.AD_CLICKED -> onAdClicked()
            AdEventType.STARTED -> startQoe()
            AdEventType.AD_PROGRESS -> videoView?.playback?.getAdProgress()?.let { qoeEventTracker?.onVideoProgress(it) }
            AdEventType.PAUSED -> qoeEventTracker?.trackingPauseEvent()
            AdEventType.RESUMED -> qoeEventTracker?.startTracking()
            AdEventType.COMPLETED -> qoeEventTracker?.run {
                trackingCompleteEvent()
                stopUpdatePolicyAndSendEvent()
            }
            else -> {}
        }
    }

    /** The QoE log starts with the first play, once the ad's duration is known. */
    private fun startQoe() {
        val trackingInfo = videoOptions.qoeTrackingInfo ?: return
        if (qoeEventTracker == null) {
            val duration = videoView?.playback?.getAdProgress()?.duration ?: -1L
            qoeEventTracker = QoeEventTracker(trackingInfo, duration)
        }
        qoeEventTracker?.startTracking()
    }

    override fun onPlayRequested() {
        val manager = adsManager ?: return
        videoView?.playback?.startAds(manager, true)
    }

    override fun onPauseRequested() {
        adsManager?.pause()
    }

    override fun restore(forcePlayWhenReady: Boolean?) {
        val manager = adsManager ?: return
        videoView?.playback?.startAds(manager, forcePlayWhenReady)
    }

    override fun updatePlayWhenReady(updatePlayWhenReady: Boolean) {
        if (updatePlayWhenReady) {
            onPlayRequested()
        } else {
            onPauseRequested()
        }
    }

    override fun prepare() {
        super.prepare()
        releasePlayback()
    }

    override fun destroy() {
        super.destroy()
        releasePlayback()
    }

    private fun releasePlayback() {
        qoeEventTracker?.destroy()
        qoeEventTracker = null
        adsManager?.destroy()
        adsManager = null
        videoView?.playback?.reset()
        videoView = null
    }
}

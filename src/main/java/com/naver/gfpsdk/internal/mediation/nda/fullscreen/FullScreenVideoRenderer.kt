/*
 * Plays a full-screen video ad from the resolved VAST response and ads request stored under
 * "main_video", with an optional end card, a loading spinner, viewability tracking and reward
 * completion. render detaches any earlier views, destroys any earlier session, builds the player,
 * overlay container and spinner, and loads the ad. It then creates an AdsManager session, attaches
 * the views to the host group and starts playback. The inner listeners route session clicks,
 * progress, completion and close requests back into the renderer. The renderer's shared state is
 * elapsedTime, the resumed and completed flags, and the one-shot completeSent flag. pauseAd sets
 * resumed, so the next render reloads from the saved progress instead of starting over.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.gfpsdk.internal.mediation.nda.AdEvent.AdEventType
import com.naver.gfpsdk.internal.mediation.nda.AdRenderer
import com.naver.gfpsdk.internal.mediation.nda.AdResourceProvider
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderer
import com.naver.gfpsdk.internal.mediation.nda.MediaRendererSetup
import com.naver.gfpsdk.internal.mediation.nda.MediaRenderingOptions
import com.naver.gfpsdk.internal.mediation.nda.OutStreamVideoView
import com.naver.gfpsdk.mediation.nda.R
import ads.companion.CompanionAdSlot
import ads.core.AdError2
import ads.core.ErrorCode
import ads.util.Logger
import app.util.ClickHandler
import app.util.Preconditions
import ads.companion.AdDisplayContainer
import ads.companion.CompanionAdView
import ads.vast.LinearCreative2
import ads.vast.LinearCreative2.Companion.getAspectRatio
import ads.vast.MediaConstraints
import ads.vast.ResolvedVast
import app.video.AdProgress
import app.video.AdsManager
import app.video.AdsRequest
import app.video.AudioFocusManager
import app.video.ErrorException
import app.video.VideoAdEvent
import app.video.AdEventType as VideoAdEventType
import app.video.VideoAdsRenderingOptions
import observer.ViewObserverUtils
import java.util.concurrent.atomic.AtomicBoolean

internal class FullScreenVideoRenderer(resolvedAd: AdResourceProvider) :
    MediaRenderer(resolvedAd, MediaRenderer.ResolvedObservationCondition.NoCondition) {

    val vastAd: ResolvedVast = Preconditions.checkNotNull<ResolvedVast>(
        resolvedAd.getVideoResource("main_video")?.resolvedVast,
        "resolved vast is null",
    )

    val videoAd: AdsRequest = Preconditions.checkNotNull<AdsRequest>(
        resolvedAd.getAdsRequest("main_video"),
        "video ads request is null",
    )

    /**
     * Created by createAdSession during render, and destroyed both at the start of each render and
     * in release.
     */
    var adSession: AdsManager? = null

    var endCardView: CompanionAdSlot? = null

    /**
     * Once set by tryComplete, FULL_SCREEN_AD_COMPLETE is never sent again; nothing in this class
     * resets it.
     */
    val completeSent = AtomicBoolean(false)

    /**
     * resumed is set by pauseAd, completed by markComplete, and elapsedTime by each positive
     * progress update; elapsedTime drives the reward checks and the close event.
     */
    var resumed = false
    var completed = false
    var elapsedTime = 0L

    /**
     * Picks the first resolved ad that is a LinearCreative2 reporting isLinear; resolvedAds must
     * not be empty.
     */
    private var linearAd: LinearCreative2? = Preconditions.checkNotNull(
        vastAd.resolvedAds
            .also { Preconditions.checkNotEmpty(it, "resolvedAds") }
            .filterIsInstance<LinearCreative2>()
            .firstOrNull { it.isLinear },
        "selectedAd was null",
    )

    // True when the linear ad carries companion creatives (end card)
    var hasCreatives: Boolean =
        linearAd?.creatives?.filterIsInstance<MediaConstraints>()?.isNotEmpty() ?: false

    var playback: OutStreamVideoAdPlayback? = null
    var playerContainer: OutStreamVideoView? = null

    var adContainer: RelativeLayout? = null

    var loadingIcon: ImageView? = null
    var loadingAnimation: Animation? = null

    var viewabilityTracker: ViewObserverUtils? = null
    /**
     * Holds the last reported progress duration, which render passes back as the third AdProgress
     * argument when resuming.
     */
    var startPosition = 0L

    /**
     * Set only after a successful render; showLoading does nothing until then.
     */
    var started = false

    /**
     * Returns 0 when there is no linear ad; render applies the ratio to the player only when it is
     * positive.
     */
    override fun getAspectRatio(): Float {
        return linearAd?.getAspectRatio() ?: 0f
    }

    override fun getAudioFocusController(): AudioFocusManager? {
        return playback?.getAudioFocusManager()
    }

    fun createLoadingAnimation(): Animation {
        // The sweep is 360 degrees per 1000 ms of duration, so the icon always turns once per
        // second. For example, a timeout of 5000 gives a 7000 ms cycle of 2520 degrees, which is
        // seven turns.
        val animDuration = videoAd.vastLoadTimeout + 2000
        return RotateAnimation(
            0f,
            animDuration * 360f / 1000L,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
        ).apply {
            duration = animDuration
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }
    }

    /**
     * Tries completion first, forced when isOnComplete is true. It then moves accessibility from
     * the player to the overlay container. When there is an end card and ActivityTracker.isResumed
     * reads false, it suspends the session in the player and hides the player.
     */
    fun markComplete(isOnComplete: Boolean) {
        tryComplete(isOnComplete)

        completed = true
        playback?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        adContainer?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)

        if (hasCreatives) {
            if (!ActivityTracker.isResumed.get()) {
                adSession?.let {
                    playback?.suspendAds(it)
                }
                playback?.visibility = View.GONE
            }
        }
    }

    fun pauseAd() {
        if (!completed) {
            viewabilityTracker?.stop()
            adSession?.pause()
        }

        // Set even after completion, so the next render takes the resume path.
        resumed = true
    }

    fun resumeAd() {
        if (!completed) {
            adSession?.resume()
            viewabilityTracker?.start()
        }
    }

    /**
     * Reports the last recorded elapsedTime as a string attribute of the closed event.
     */
    fun fireAdClosed() {
        val attr = mapOf("elapsed_time" to elapsedTime.toString())
        val adEvent = createAdEvent(AdEventType.FULL_SCREEN_AD_CLOSED, attr)
        listener?.onAdEvent(adEvent)
    }

    /**
     * Detaches and drops the views, releases the tracker, stops the spinner and resets the player
     * before destroying the session. Audio focus is disabled last.
     */
    fun release() {
        loadingIcon = null

        adContainer?.removeAllViews()
        adContainer = null

        playerContainer?.removeAllViews()
        playerContainer = null

        viewabilityTracker?.release()
        loadingAnimation?.cancel()
        playback?.reset()

        adSession?.destroy()
        adSession = null

        endCardView = null
        playback = null

        disableAudioFocus()
    }

    /**
     * Completes when forced, when elapsedTime has reached the "reward_grant" value, or when it has
     * reached the progress duration. For example, a reward_grant of 15000 with elapsedTime 15200
     * completes. With reward_grant missing, which Bundle reads as 0, and a duration of 30000,
     * completion waits until elapsedTime reaches 30000.
     */
    fun tryComplete(isForceToComplete: Boolean = false) {
        if (completeSent.get()) {
            return
        }

        val rewardedTimeMills = videoAd.bundle?.getLong("reward_grant")

        if (isForceToComplete || isRewardedTimeValid(rewardedTimeMills) || isRewardedTimeValid(
                adSession?.getAdProgress()?.duration,
            )

        ) {
            // The flag is set before the event is dispatched.
            completeSent.set(true)

            val adEvent = createAdEvent(AdEventType.FULL_SCREEN_AD_COMPLETE)
            listener?.onAdEvent(adEvent)
        }
    }

    /**
     * Reuses the cached animation, creating it lazily. Hiding also cancels and resets it, so the
     * next show starts from zero degrees.
     */
    fun showLoading(isLoading: Boolean) {
        if (!started) {
            return
        }

        if (isLoading) {
            loadingIcon?.visibility = View.VISIBLE
            loadingIcon?.startAnimation(loadingAnimation ?: createLoadingAnimation().also {
                loadingAnimation = it
            })
        } else {
            loadingIcon?.clearAnimation()
            loadingIcon?.visibility = View.GONE
            loadingAnimation?.cancel()
            loadingAnimation?.reset()
        }
    }

    /**
     * A wrap-content slot that allows only end-card rendering, with its clicks reported through
     * onAdClicked.
     */
    fun createEndCard(
        endCardContainer: ViewGroup,
    ): CompanionAdSlot {
        return CompanionAdSlot.create(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            endCardContainer,
            CompanionAdSlot.RenderingType.ALLOW_ONLY_END_CARD,
        ).apply {
            addClickListener { onAdClicked() }
        }
    }

    /**
     * Must run after render has set adContainer and playback. With no container there is no end
     * card. Without playback, the not-null check on the companion container is not met.
     */
    fun createAdSession(
        clickHandler: ClickHandler,
    ): AdsManager {
        adContainer?.let {
            endCardView = createEndCard(it)
        }

        val ownerActivity = ActivityTracker.activityRef?.get()
        // The context comes from the tracked activity's baseContext rather than from render's
        // context argument.
        val context = Preconditions.checkNotNull<Context>(ownerActivity?.baseContext, "activity was null")

        val builder = VideoAdsRenderingOptions.Builder()
            .setAdOverlayViewFactory(RewardVideoAdViewGroup.Factory())
            .setCompanionAdViewFactory(CompanionAdView.Factory())
            .setClickHandler(clickHandler)

        // The timeout is applied only when the key is present, so a missing key never becomes
        // Bundle's default of 0.
        videoAd.bundle?.takeIf { it.containsKey("video_load_timeout") }?.getLong("video_load_timeout")?.let {
            builder.setLoadVideoTimeout(it)
        }

        return AdsManager.createAdsManager(
            context,
            videoAd,
            vastAd,
            Preconditions.checkNotNull<AdDisplayContainer>(
                playback?.createCompanionContainer(endCardView),
                "video playback is null",
            ),
        ).apply {
            // Listeners are added before initialize so that events raised during setup reach them.
            addAdErrorListener(AdErrorListener())
            addAdEventListener(VideoAdEventListener())

            initialize(builder.build())
        }
    }

    /**
     * Accepts only values from 1 up to elapsedTime. Null, zero, negative or larger values fail,
     * and while elapsedTime is 0 the range is empty, so every value fails.
     */
    fun isRewardedTimeValid(rewardedTimeMills: Long?): Boolean {
        return rewardedTimeMills != null && rewardedTimeMills in 1..elapsedTime
    }

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderer.RenderEventListener,
    ) {
        super.render(context, renderingOptions, callback)

        // Clears whatever parents the previous render's views were attached to and destroys the
        // old session; any failure here is ignored.
        runCatching {
            (playerContainer?.parent as? ViewGroup)?.removeAllViews()
            (adContainer?.parent as? ViewGroup)?.removeAllViews()
            (loadingIcon?.parent as? ViewGroup)?.removeAllViews()

            adSession?.destroy()
        }

        runCatching {
            playerContainer = OutStreamVideoView(context).apply {
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            playback = playerContainer?.playback

            adContainer = RelativeLayout(context)
            loadingIcon = ImageView(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    context.resources.getDimensionPixelSize(R.dimen.gfp__ad__reward_video_loading_icon_size),
                    context.resources.getDimensionPixelSize(R.dimen.gfp__ad__reward_video_loading_icon_size),
                ).apply {
                    gravity = Gravity.CENTER
                }

                setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.gfp__ad__reward_video_icon_loading,
                        null,
                    ),
                )
            }

            getAspectRatio().takeIf { it > 0f }?.let {
                playback?.setAspectRatio(it)
            }

            MediaRendererSetup.initialize()

            // A resumed render reloads at the saved position and creates no new viewability
            // tracker. A first render loads from the start and creates one that reports the
            // impression.
            if (resumed) {
                playback?.loadAdRequest(videoAd, AdProgress(elapsedTime, -1, startPosition))
            } else {
                playback?.loadAdRequest(videoAd)

                viewabilityTracker = playback?.let {
                    ViewObserverUtils.create(
                        it,
                        50,
                        1000,
                    ) { _, _ ->
                        Logger.d("FullScreenVideoRenderer", "viewable impression")
                        callback.onAdEvent(createAdEvent(AdEventType.FULL_SCREEN_AD_IMPRESSION))
                    }
                }
            }

            // Enabled before the session is created and started.
            playback?.setSaveLastFrame(true)
            adSession = createAdSession(renderingOptions.clickHandler)

            // Attach container
            renderingOptions.mediaViewGroup.run {
                // Later children draw on top, so the spinner sits above the overlay, which sits
                // above the player.
                removeAllViews()

                addView(playerContainer)
                addView(adContainer)
                addView(loadingIcon)
            }

            viewabilityTracker?.start()
            adSession?.start()
        }.onFailure {
            // Any exception while building, loading or starting is reported as a no-fill load
            // error that carries its message.
            onAdError(
                AdError2.create(
                    ErrorCode.LOAD_NO_FILL_ERROR,
                    "GFP_INTERNAL_ERROR",
                    "Fail to render. (${it.message})}",
                ),
            )
        }.onSuccess {
            // started must be set before showLoading, otherwise the spinner would stay hidden. The
            // start event is sent only on a first, non-resumed render.
            started = true

            showLoading(true)

            if (!resumed) {
                val adEvent = createAdEvent(AdEventType.FULL_SCREEN_AD_START)
                callback.onAdEvent(adEvent)
            }
        }

        // Audio focus is enabled whether or not rendering succeeded.
        enableAudioFocus()
    }

    /**
     * Forwards the new configuration to the player and the overlay only.
     */
    fun applyConfiguration(newConfig: Configuration) {
        playback?.dispatchConfigurationChanged(newConfig)
        adContainer?.dispatchConfigurationChanged(newConfig)
    }

    /**
     * Every session error is reported as a rewarded rendering error that carries the session's
     * message.
     */
    inner class AdErrorListener : app.video.AdErrorListener {
        override fun onAdError(error: ErrorException) {
            this@FullScreenVideoRenderer.onAdError(
                AdError2.create(
                    ErrorCode.REWARDED_RENDERING_ERROR,
                    "GFP_INTERNAL_ERROR",
                    error.message,
                ),
            )
        }
    }

    inner class VideoAdEventListener : VideoAdEvent.AdEventListener {
        override fun onVideoAdEvent(event: VideoAdEvent) {
            when (event.type) {
                VideoAdEventType.AD_CLICKED -> {
                    this@FullScreenVideoRenderer.onAdClicked()
                }

                // Positions of zero or below are ignored. For example, with elapsedTime 4000 and a
                // visible spinner, a position of 4250 hides the spinner, and a resumed, already
                // completed session is then skipped.
                VideoAdEventType.AD_PROGRESS -> {
                    adSession?.getAdProgress()?.also { adProgress ->
                        if (0 >= adProgress.currentPosition) {
                            return
                        }

                        if (elapsedTime < adProgress.currentPosition && loadingIcon?.visibility == View.VISIBLE) {
                            showLoading(false)

                            if (resumed && completed) {
                                adSession?.skip()
                            }
                        }

                        elapsedTime = adProgress.currentPosition
                        startPosition = adProgress.duration

                        // Without a filled end card, or once completed, only the reward check
                        // runs. Otherwise the first such update calls markComplete.
                        if (completed || endCardView?.isFilled != true) {
                            tryComplete()

                            return
                        }

                        markComplete(false)
                    }
                }

                // Forces completion even if the reward time was never reached.
                VideoAdEventType.COMPLETED -> {
                    markComplete(true)
                }

                // Reports the closed event with the elapsed time.
                VideoAdEventType.AD_CLOSE_REQUESTED -> {
                    fireAdClosed()
                }

                else -> {}
            }
        }
    }
}

/*
 * Builds the full-screen overlay for a reward video ad. It inflates the mute, close, time bar,
 * CTA, privacy and dim views, and bindAd (reached through initialize) wires their clicks and reads
 * the reward settings from the request bundle. Each playback update with a known duration syncs
 * the mute state and passes progress to the close button. Within the last 500 ms of the video it
 * starts a fade that hides the controls and can dispatch a pending event. animatorSet stops a
 * second fade from starting mid-run, and rewardDialog, while set, takes over close and CTA clicks.
 */
package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import ads.util.Logger
import app.util.ClickHandler
import app.util.DensityUtils
import app.util.ViewMeasureHelper
import app.video.AdProgress
import app.video.AdState
import app.video.AdsRequest
import app.video.VideoAdsRenderingOptions
import ads.companion.AdControlsView
import ads.companion.AdEvent2
import ads.companion.AdProvider
import vast.LinearCreative
import ads.vast.MediaConstraints
import ads.vast.VastAd
import com.naver.gfpsdk.GfpAdChoicesView
import com.naver.gfpsdk.internal.mediation.nda.FullscreenAdDialog
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.ceil

/**
 * Overlay for reward video ads that combines the mute button, close button, time bar,
 * CTA button, privacy icon and reward handling.
 */
class RewardVideoAdViewGroup(
    context: Context,
) : AdControlsView(context) {
    /**
     * Easing with factor 1.3, shared by the fade-out and dim animations.
     */
    private val interpolator = AccelerateInterpolator(1.3f)
    /**
     * Fade length in ms and also the lead time before the end that triggers it: with a 30000 ms
     * video, internalUpdate starts the fade once the position reaches 29500.
     */
    private val animationDuration = 500L
    /**
     * Applied in onMeasure only, and only on screens at least ctaSmallestScreenWidth wide.
     */
    private val ctaMaxWidth: Int = context.resources.getDimensionPixelSize(R.dimen.gfp__ad__reward_video_cta_button_max_width)
    private val ctaSmallestScreenWidth: Int = context.resources.getDimensionPixelSize(R.dimen.gfp__ad__reward_video_cta_button_smallest_screen_width)

    /**
     * Compared against the linear creative duration in bindAd, so both use the same unit. Zero
     * means no grant was given.
     */
    var rewardGrant: Long = 0

    private val muteButton: ImageButton
    private val closeButton: RewardVideoCloseButton
    private val timeBar: RewardVideoTimeBar
    private val ctaButton: FrameLayout
    val privacyIcon: GfpAdChoicesView
    private val dimmedLayer: ImageView
    /**
     * Null until the first fade. Once set, internalUpdate never starts another near-end fade.
     */
    var animatorSet: AnimatorSet? = null
    /**
     * Exists only when the bundle asks to prevent leaving and an activity was available. It is
     * nulled when the fade ends, so later close clicks dispatch Close directly.
     */
    var rewardDialog: FullscreenAdDialog? = null
    /**
     * Set by bindAd to whether any creative is a MediaConstraints.
     */
    var skippable: Boolean = false
    var showCloseButton: Boolean = true

    /**
     * Recomputed on every read, so its value can change between the start and the end of the fade.
     */
    val isSkipAvailable: Boolean
        get() = skippable && !ActivityTracker.skipBlocked.get()

    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__reward_video_overlay, this)
        muteButton = findViewById(R.id.gfp__ad__reward_video_mute_control_button)
        closeButton = findViewById(R.id.gfp__ad__reward_video_close_button)
        timeBar = findViewById(R.id.gfp__ad__reward_video_time_bar)
        ctaButton = findViewById(R.id.gfp__ad__reward_video_cta_button)
        privacyIcon = findViewById(R.id.gfp__ad__reward_video_privacy_icon)
        dimmedLayer = findViewById(R.id.gfp__ad__reward_video_dimmed_layer)
        // Lets the group itself take focus, so the combined description from
        // onInitializeAccessibilityNodeInfo can be read out.
        isFocusable = true
    }

    override fun initialize(
        adProvider: AdProvider,
        adsRequest: AdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions,
    ) {
        // Only VastAd providers are accepted; any other type makes this cast throw
        // ClassCastException.
        bindAd(adProvider as VastAd, adsRequest, adsRenderingOptions)
    }

    override fun internalUpdate(
        state: AdState,
        adProgress: AdProgress,
        muted: Boolean,
    ) {
        // Nothing is updated until the duration is positive, so a player that has not reported a
        // length leaves the controls untouched.
        if (adProgress.duration > 0) {
            muteButton.isSelected = muted
            updateMuteDescription()
            closeButton.updateProgress(adProgress.currentPosition, adProgress.duration, rewardGrant, isSkipAvailable)

            // The null check keeps repeated progress ticks near the end from restarting the fade.
            // Example: position 29600 + 500 ≥ 30000 starts it once.
            if (animatorSet == null && adProgress.currentPosition + animationDuration >= adProgress.duration) {
                runDisappearAnimation()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.debug("View", "onConfigurationChanged $newConfig")
        // Margins are re-read so that per-configuration dimension values take effect, for example
        // after rotation. If any params are not MarginLayoutParams, the cast throws, the later
        // margins stay unchanged and requestLayout is skipped.
        runCatching {
            with(ctaButton.layoutParams as ViewGroup.MarginLayoutParams) {
                setMargins(
                    context.resources.getDimensionPixelSize(R.dimen.gfp__ad__reward_video_cta_button_left_margin),
                    topMargin,
                    rightMargin,
                    bottomMargin,
                )
            }
            with(muteButton.layoutParams as ViewGroup.MarginLayoutParams) {
                setMargins(
                    context.resources.getDimensionPixelSize(R.dimen.gfp__ad__reward_video_button_common_horizontal_margin),
                    topMargin,
                    rightMargin,
                    bottomMargin,
                )
            }
            with(closeButton.layoutParams as ViewGroup.MarginLayoutParams) {
                setMargins(
                    leftMargin,
                    topMargin,
                    context.resources.getDimensionPixelSize(R.dimen.gfp__ad__reward_video_button_common_horizontal_margin),
                    bottomMargin,
                )
            }
        }.onSuccess {
            requestLayout()
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Appends the close button's current status text to the reward ad label, so the
        // announcement follows progress.
        info?.contentDescription =
            resources.getString(R.string.gfp__ad__reward_video_reward_ad_desc) + " " + closeButton.statusDescription
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Once playback has left STATE_NONE, touches are never intercepted and go straight to the
        // child controls.
        if (lastState != AdState.STATE_NONE) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // The normal measure runs first so the CTA has a measured height to keep. On wide screens
        // the CTA is then forced to exactly ctaMaxWidth. A null screen width leaves it as
        // measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val screenWidth = DensityUtils.getScreenWidth(context)
        screenWidth?.let { width ->
            if (width.toInt() >= ctaSmallestScreenWidth) {
                ViewMeasureHelper.measureExactly(ctaButton, ctaMaxWidth, ctaButton.measuredHeight)
            }
        }
    }

    fun updateMuteDescription() {
        muteButton.contentDescription =
            if (muteButton.isSelected) {
                context.resources.getString(R.string.gfp__ad__reward_video_muted)
            } else {
                context.resources.getString(R.string.gfp__ad__reward_video_unmuted)
            }
    }

    private fun onMuteClick(view: View) {
        // The state is flipped first so the dispatched event and the new description both reflect
        // the new state.
        view.isSelected = !view.isSelected
        dispatchEvent(
            if (view.isSelected) {
                AdEvent2.Mute
            } else {
                AdEvent2.Unmute
            },
        )
        updateMuteDescription()
    }

    private val onMuteClickListener = OnClickListener { view ->
        onMuteClick(view)
    }

    private fun onCloseClick(view: View) {
        // While a dialog exists, closing is deferred to it; its own close button dispatches Close
        // later.
        rewardDialog?.show() ?: dispatchEvent(AdEvent2.Close)
    }

    private val onCloseClickListener = OnClickListener { view ->
        onCloseClick(view)
    }

    private fun onCtaClick(view: View) {
        // Priority: show the dialog if present; else, when skip is allowed, fade and dispatch Skip
        // after the fade ends; otherwise close at once.
        rewardDialog?.show()
            ?: if (isSkipAvailable) {
                runDisappearAnimation(AdEvent2.Skip)
            } else {
                dispatchEvent(AdEvent2.Close)
            }
    }

    private val onCtaClickListener = OnClickListener { view ->
        onCtaClick(view)
    }

    private fun onFrameClick(view: View) {
        // Clicks on the CTA frame count as ad clicks, while the close button's skip click routes
        // to onCtaClick.
        dispatchEvent(AdEvent2.Click)
    }

    private val onFrameClickListener = OnClickListener { view ->
        onFrameClick(view)
    }

    fun bindAd(
        trackingProvider: VastAd,
        adsRequest: AdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions,
    ) {
        // The initial mute state comes from the request, and the description is refreshed to
        // match.
        muteButton.isSelected = adsRequest.isMuted
        muteButton.setOnClickListener(onMuteClickListener)
        updateMuteDescription()

        skippable = hasAdChoices(trackingProvider)

        closeButton.setOnCloseClickListener(onCloseClickListener)
        closeButton.setOnSkipClickListener(onCtaClickListener)
        ctaButton.setOnClickListener(onFrameClickListener)

        // A missing bundle or key gives 0, meaning no reward grant.
        rewardGrant = adsRequest.bundle?.getLong(KEY_REWARD_GRANT) ?: 0L
        // Defaults to true both when the bundle is null and when the key is absent.
        showCloseButton = adsRequest.bundle?.getBoolean(KEY_SHOW_CLOSE_BUTTON, true)
            ?: true
        val preventLeave = adsRequest.bundle?.getBoolean(KEY_PREVENT_LEAVE) ?: false

        val videoDurationMs = getRewardDuration(trackingProvider) ?: 0L
        // Example: a grant of 15000 with a 30000 video gives 15000, which rounds up to 15 s; 15500
        // gives 16 s. A grant of 0 or one at least the video length falls back to the full video.
        // A duration of 0 makes the range empty, giving 0 s.
        val rewardDurationMs = if (rewardGrant in 1 until videoDurationMs) rewardGrant else videoDurationMs
        val rewardDurationSeconds = ceil(rewardDurationMs.toDouble() / 1000).toLong()
        closeButton.configure(showCloseButton, rewardDurationSeconds)

        // The time bar receives the grant only when one is set.
        if (rewardGrant > 0) {
            timeBar.setRewardGrant(rewardGrant)
        }

        bindPrivacyIcon(trackingProvider.adChoiceUrl, adsRenderingOptions.clickHandler)

        if (preventLeave) {
            // The dialog is built on the tracked activity rather than this view's context. Without
            // one, the dialog stays null and a warning is logged.
            val context = ActivityTracker.activityRef?.get()
            context?.let {
                rewardDialog =
                    FullscreenAdDialog(context).apply {
                        // The dialog's close button dismisses it and then dispatches Close from
                        // the overlay.
                        setCloseClickListener {
                            dismiss()
                            this@RewardVideoAdViewGroup.dispatchEvent(AdEvent2.Close)
                        }
                    }
            } ?: Logger.warn(LOG_TAG, "Could not create dialog due to empty activity")
        }
    }

    fun runDisappearAnimation(eventToDispatch: AdEvent2? = null) {
        val animations = mutableListOf<ValueAnimator>()

        // Only a running set blocks a new call. A finished set is no longer started, so a later
        // skip after the end fade still runs and dispatches its event.
        animatorSet?.let { set ->
            if (set.isStarted) {
                return
            }
        }

        // to disappear views
        animations +=
            ValueAnimator.ofFloat(1.0f, 0.0f).apply {
                // Fades the controls from 1 to 0 together. The CTA fades only when skip is
                // available; otherwise it stays visible above the dim.
                addUpdateListener {
                    val value = it.animatedValue as Float
                    muteButton.alpha = value
                    timeBar.alpha = value
                    if (isSkipAvailable) {
                        ctaButton.alpha = value
                    }
                    privacyIcon.alpha = value
                }
                duration = animationDuration
                interpolator = this@RewardVideoAdViewGroup.interpolator
                // The listener does the hiding and event dispatch once the fade ends.
                addListener(DisappearAnimationListener(eventToDispatch, this@RewardVideoAdViewGroup))
            }

        // When skip is not available, the layer darkens to half alpha over 300 ms, alongside the
        // fade.
        if (!isSkipAvailable) {
            // to dim layer
            animations +=
                ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                    addUpdateListener {
                        val value = it.animatedValue as Float
                        dimmedLayer.alpha = value / 2
                    }
                    duration = 300L
                    interpolator = this@RewardVideoAdViewGroup.interpolator
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationRepeat(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            // Pins the final alpha at exactly 0.5 whatever the last animated frame
                            // was.
                            dimmedLayer.alpha = 0.5f
                        }
                    })
                }
        }

        animatorSet =
            AnimatorSet().apply {
                // Both animators run in parallel, so the set ends when the 500 ms fade ends.
                playTogether(animations.toList())
            }

        animatorSet?.start()
    }

    fun bindPrivacyIcon(
        privacyUrl: String?,
        clickHandler: ClickHandler,
    ) {
        // A null or blank URL hides the icon and attaches no listener.
        val safeUrl = privacyUrl.takeUnless { it.isNullOrBlank() }
        if (safeUrl != null) {
            privacyIcon.setOnClickListener { view ->
                clickHandler.handleClick(context, safeUrl)
            }
            privacyIcon.visibility = VISIBLE
        } else {
            privacyIcon.visibility = GONE
        }
    }

    companion object {
        private const val LOG_TAG = "RewardVideoAdViewGroup"
        private const val KEY_REWARD_GRANT = "reward_grant"
        private const val KEY_SHOW_CLOSE_BUTTON = "show_close_button"
        private const val KEY_PREVENT_LEAVE = "prevent_leave"
    }

    /**
     * Finishes the fade by dispatching the pending event first, then hiding the faded controls.
     */
    class DisappearAnimationListener(
        private val eventToDispatch: AdEvent2?,
        private val rewardVideo: RewardVideoAdViewGroup,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            eventToDispatch?.let { event ->
                rewardVideo.dispatchEvent(event)
            }

            rewardVideo.muteButton.visibility = View.GONE
            rewardVideo.timeBar.visibility = View.GONE
            rewardVideo.privacyIcon.visibility = View.GONE

            // Close and CTA are hidden only when skip is available; otherwise they remain over the
            // dimmed layer.
            if (rewardVideo.isSkipAvailable) {
                rewardVideo.closeButton.visibility = View.GONE
                rewardVideo.ctaButton.visibility = View.GONE
            }

            // Dropping the dialog makes later close or CTA clicks act directly instead of showing
            // it.
            rewardVideo.rewardDialog = null
        }
    }

    /**
     * Uses the duration of the first linear creative; null when there is none, which bindAd treats
     * as 0.
     */
    fun getRewardDuration(resolvedAd: VastAd): Long? =
        resolvedAd.creatives.filterIsInstance<LinearCreative>().map { it.duration }.firstOrNull()

    /**
     * True if any creative is a MediaConstraints; bindAd stores the result in skippable.
     */
    fun hasAdChoices(resolvedAd: VastAd): Boolean = resolvedAd.creatives.any { it is MediaConstraints }

    class Factory : AdControlsView.AdControlsFactory {
        /**
         * Each call builds a fresh overlay; bindAd still has to run before it shows ad data.
         */
        override fun create(context: Context): AdControlsView = RewardVideoAdViewGroup(context)
    }
}

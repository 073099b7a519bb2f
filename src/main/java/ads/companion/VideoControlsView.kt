/*
 * Overlay of play, mute, close, time bar and call-to-action controls for a VAST video ad. bind
 * sets the buttons' initial selected states from the ads request and wires each button to an
 * event; initialize runs it with the provider cast to VastAd. Each internalUpdate syncs the mute
 * button and, on a state change, the play button, then fades the play button out once it has shown
 * for three seconds during playback. Tapping the overlay re-shows the play button, and
 * RenderingOptions fixes which controls appear.
 */
package ads.companion

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import animation.Interpolators
import app.res.LayoutIds
import app.res.StringIds
import app.res.ViewIds
import app.video.AdProgress
import app.video.AdState
import app.video.AdsRequest
import app.video.VideoAdsRenderingOptions
import ads.vast.VastAd
import com.naver.ads.ui.NasTextView
import com.naver.ads.video.player.VideoTimeBar

internal open class VideoControlsView(
    context: Context, private val renderingOptions: RenderingOptions
) : AdControlsView(context), View.OnClickListener {
    /**
     * Every view created shares the one RenderingOptions given to the factory, which by default
     * shows all controls.
     */
    class VideoControlsFactory(private val renderingOptions: RenderingOptions = RenderingOptions()) :
        AdControlsFactory {
        override fun create(context: Context): AdControlsView {
            return VideoControlsView(context, renderingOptions)
        }
    }

    /**
     * Inflating into this must come first: the findViewById initializers below need the attached
     * layout, and property initializers run in declaration order.
     */
    private val playButton =
        LayoutInflater.from(context).inflate(LayoutIds.video_controls_view, this).run {
            findViewById<ImageButton>(ViewIds.playback_control_button).apply {
                // Hidden until the playback state makes it visible.
                visibility = View.GONE
                alpha = 0f
            }
        }
    private val muteButton = findViewById<ImageButton>(ViewIds.mute_control_button).apply {
        visibility = if (renderingOptions.showMuteControlButton) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
    private val closeButton = findViewById<ImageView>(ViewIds.close_button).apply {
        visibility = if (renderingOptions.showCloseButton) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private val timeBar = findViewById<VideoTimeBar>(ViewIds.time_bar).apply {
        visibility = if (renderingOptions.showTimeBar) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private val ctaButton = findViewById<NasTextView>(ViewIds.cta_button).apply {
        visibility = if (renderingOptions.showCtaButton) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Starts Hidden and changes only through updatePlaybackState, so it stays Hidden whenever
     * showPlaybackControlButton is false.
     */
    private var playbackState: ControlState = ControlState.Hidden
    /**
     * Fades the play button from full opacity to none over 500 ms; only a completed fade hides it,
     * and a cancelled one leaves it visible at its current alpha.
     */
    private val fadeOutAnimator = ObjectAnimator.ofFloat(playButton, View.ALPHA, 1.0f, 0.0f).apply {
        duration = 500
        interpolator = Interpolators.FADE_OUT
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) = Unit

            override fun onAnimationEnd(animation: Animator) {
                playButton.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) = Unit

            override fun onAnimationRepeat(animation: Animator) = Unit
        })
    }

    private fun cancelFadeOut() {
        if (fadeOutAnimator.isStarted) {
            fadeOutAnimator.cancel()
        }
    }

    private fun updateMuteDescription() {
        muteButton.contentDescription = if (muteButton.isSelected) {
            context.resources.getString(StringIds.unmute)
        } else {
            context.resources.getString(StringIds.mute)
        }
    }

    private fun updatePlayDescription() {
        playButton.contentDescription = if (playButton.isSelected) {
            context.resources.getString(StringIds.pause)
        } else {
            context.resources.getString(StringIds.play)
        }
    }

    private fun updatePlaybackState(newState: ControlState) {
        if (renderingOptions.showPlaybackControlButton) {
            // A running fade is stopped first so its end does not hide a button that the new state
            // shows.
            cancelFadeOut()

            if (newState is ControlState.Visible) {
                playButton.visibility = View.VISIBLE
                playButton.alpha = 1.0f
            } else if (newState is ControlState.FadeOut) {
                playButton.visibility = View.VISIBLE
                fadeOutAnimator.start()
            } else if (newState is ControlState.Hidden) {
                playButton.visibility = View.GONE
                playButton.alpha = 0.0f
            }

            this.playbackState = newState
        }
    }

    override fun initialize(
        adProvider: AdProvider,
        adsRequest: AdsRequest,
        renderingOptions: VideoAdsRenderingOptions
    ) {
        // The provider must be a VastAd; any other type makes this cast throw.
        bind(adProvider as VastAd, adsRequest, renderingOptions)
    }

    override fun internalUpdate(state: AdState, adProgress: AdProgress, isApiVideoMuted: Boolean) {
        // The play button's selection and description change only when the state differs from
        // lastState.
        if (lastState !== state) {
            when (state) {
                AdState.STATE_PLAYING -> {
                    playButton.isSelected = true
                    updatePlaybackState(ControlState.Visible(SystemClock.uptimeMillis()))
                }

                AdState.STATE_PAUSED -> {
                    playButton.isSelected = false
                    // Long.MAX_VALUE as the stamp keeps the button up while paused, because the
                    // elapsed value below is then negative.
                    updatePlaybackState(ControlState.Visible(Long.MAX_VALUE))
                }

                else -> {
                    updatePlaybackState(ControlState.Hidden)
                }
            }

            updatePlayDescription()
        }

        muteButton.isSelected = isApiVideoMuted
        updateMuteDescription()

        if (playbackState is ControlState.Visible) {
            // Example: stamped at 10000 ms by STATE_PLAYING, a call at 13200 ms gives 3200, at
            // least 3000, so the button fades.
            val duration = SystemClock.uptimeMillis() - (playbackState as ControlState.Visible).visibleUntil
            if (duration >= 3000) {
                // Once FadeOut is stored, later calls skip this check until a new Visible state is
                // set.
                updatePlaybackState(ControlState.FadeOut)
            }
        }
    }

    /**
     * A tap on the overlay shows the play button again, timed to fade if the ad is playing and
     * held if not.
     */
    override fun onClick(view: View?) {
        updatePlaybackState(
            ControlState.Visible(
                if (lastState === AdState.STATE_PLAYING) {
                    SystemClock.uptimeMillis()
                } else {
                    Long.MAX_VALUE
                }
            )
        )
    }

    override fun onInterceptTouchEvent(motionEvent: MotionEvent?): Boolean {
        // Touches are intercepted only while there is no ad state yet.
        return if (lastState !== AdState.STATE_NONE) false else super.onInterceptTouchEvent(motionEvent)
    }

    open fun bind(
        trackingProvider: VastAd,
        adsRequest: AdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        // Autoplay marks the play button selected, which the handlers read as playing; muted marks
        // the mute button selected.
        playButton.isSelected = adsRequest.isAutoPlay
        playButton.setOnClickListener { view -> onPlayClick(this, view) }
        updatePlayDescription()
        muteButton.isSelected = adsRequest.isMuted
        muteButton.setOnClickListener { view -> onMuteClick(this, view) }
        updateMuteDescription()
        closeButton.setOnClickListener { view -> onCloseClick(this, view) }
        ctaButton.setOnClickListener { view -> onCtaClick(this, view) }
        // Taps on the overlay outside the buttons go to onClick.
        setOnClickListener(this)
    }

    companion object {
        private fun onPlayClick(controlsView: VideoControlsView, view: View) {
            // Selection before the toggle is the current playing state, so a selected button
            // dispatches Pause and an unselected one Play.
            val isPlaying = view.isSelected
            view.isSelected = !view.isSelected

            if (!isPlaying) {
                controlsView.dispatchEvent(AdEvent2.Play)
            } else {
                controlsView.dispatchEvent(AdEvent2.Pause)
            }

            controlsView.updatePlayDescription()
        }

        private fun onMuteClick(controlsView: VideoControlsView, view: View) {
            // Selected means muted, so a click on a selected button dispatches Unmute.
            val mute = view.isSelected
            view.isSelected = !view.isSelected

            if (!mute) {
                controlsView.dispatchEvent(AdEvent2.Mute)
            } else {
                controlsView.dispatchEvent(AdEvent2.Unmute)
            }

            controlsView.updateMuteDescription()
        }

        private fun onCloseClick(controlsView: VideoControlsView, view: View) {
            controlsView.dispatchEvent(AdEvent2.Close)
        }

        private fun onCtaClick(controlsView: VideoControlsView, view: View) {
            controlsView.dispatchEvent(AdEvent2.Click)
        }
    }

    /**
     * Each flag sets one control's visibility at construction, except showPlaybackControlButton,
     * which gates every updatePlaybackState call.
     */
    data class RenderingOptions(
        val showPlaybackControlButton: Boolean = true,
        val showMuteControlButton: Boolean = true,
        val showCloseButton: Boolean = true,
        val showTimeBar: Boolean = true,
        val showCtaButton: Boolean = true
    )
}

/*
 * Provides a video ad control overlay with play/pause, rewind and mute buttons, a time bar and a
 * remaining-time label, inflated from the layout id passed to the constructor. The constructor
 * inflates the views before `initialize` runs, and `setupControls` then wires their clicks to
 * `dispatchEvent`. Each `internalUpdate` maps the ad state to a `PlaybackState`. Assigning that
 * state drives the play button's visibility, and `hideIfIdle` fades the button out three seconds
 * after playback last started.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.animation.Animator
import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import ads.companion.AdControlsView
import ads.companion.AdEvent2
import ads.companion.AdProvider
import ads.vast.VastAd
import app.video.AdProgress
import app.video.AdState
import app.video.AdsRequest
import app.res.StringIds
import video.TimeFormatter
import app.video.VideoAdsRenderingOptions
import com.naver.ads.video.player.VideoTimeBar
import com.naver.gfpsdk.mediation.nda.R

abstract class PlaybackControlView : AdControlsView, View.OnClickListener {
    var state: PlaybackState = PlaybackState.Hidden
        set(value) {
            // Stops any fade that is running, so a new state does not get overridden by an old
            // animation still in progress.
            cancelHideAnimator()
            when (value) {
                is PlaybackState.Hidden -> {
                    playbackButton.visibility = GONE
                    playbackButton.alpha = 0f
                }

                is PlaybackState.Show -> {
                    playbackButton.visibility = VISIBLE
                    playbackButton.alpha = 1f
                }

                is PlaybackState.Hiding -> {
                    playbackButton.visibility = VISIBLE
                    // Alpha is left as it is here, and any fade comes only from `hideAnimator`.
                    hideAnimator?.start()
                }
            }
            field = value
        }
    var hideAnimator: Animator? = null

    private val layoutResId: Int

    lateinit var playbackButton: ImageButton

    lateinit var rewindButton: ImageView

    lateinit var muteButton: ImageButton

    lateinit var timeBar: VideoTimeBar

    lateinit var progressText: TextView

    constructor(context: Context, layoutResId: Int) : super(context) {
        this.layoutResId = layoutResId
        initViews()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Once an ad state has been reported, touches are not intercepted and reach the child
        // buttons.
        if (lastState != AdState.STATE_NONE) return false
        return super.onInterceptTouchEvent(ev)
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(layoutResId, this@PlaybackControlView)

        playbackButton = findViewById(R.id.playback_control_button)
        rewindButton = findViewById(R.id.rewind_button)
        muteButton = findViewById(R.id.mute_control_button)
        timeBar = findViewById(R.id.time_bar)
        progressText = findViewById(R.id.position)
    }

    override fun initialize(trackingProvider: AdProvider, adsRequest: AdsRequest, adsRenderingOptions: VideoAdsRenderingOptions) {
        setupControls(trackingProvider as VastAd, adsRequest, adsRenderingOptions)
    }

    override fun internalUpdate(state: AdState, adProgress: AdProgress, muted: Boolean) {
        // Only a change of ad state resets the play button's state. The mute and progress
        // refreshes below run on every call.
        if (lastState != state) {
            this.state = if (state === AdState.STATE_ENDED) {
                rewindButton.visibility = VISIBLE
                cancelHideAnimator()
                PlaybackState.Hidden
            } else {
                rewindButton.visibility = GONE
                when (state) {
                    AdState.STATE_PLAYING -> {
                        playbackButton.isSelected = true
                        // Stores the current uptime, so the button auto-hides once
                        // `DEFAULT_HIDE_DELAY_MILLIS` has passed.
                        PlaybackState.Show(SystemClock.uptimeMillis())
                    }

                    AdState.STATE_PAUSED -> {
                        playbackButton.isSelected = false
                        // With Long.MAX_VALUE the elapsed time in `hideIfIdle` is negative, so a
                        // paused button never auto-hides.
                        PlaybackState.Show(Long.MAX_VALUE)
                    }

                    else -> PlaybackState.Hidden
                }
            }
            updatePlaybackDescription()
        }

        muteButton.isSelected = muted
        updateMuteDescription()
        // Every colon in the formatted remaining time is replaced by the character U+EE01.
        progressText.text = TimeFormatter.format(adProgress.remainingTimeMillis()).replace(":", "\uee01")

        hideIfIdle()
    }

    /**
     * Hiding happens only from Show, only when a hide animator is set, and only on a call made
     * after the delay. Example: Show at uptime 10000 becomes Hiding on an update at 13000 or
     * later.
     */
    fun hideIfIdle() {
        (state as? PlaybackState.Show)?.also {
            if (hideAnimator != null && SystemClock.uptimeMillis() - it.lastUpdateTimeMillis >= DEFAULT_HIDE_DELAY_MILLIS) {
                state = PlaybackState.Hiding
            }
        }
    }

    fun updateMuteDescription() {
        // Selected means muted, so the description names the action a tap would take.
        muteButton.contentDescription = if (muteButton.isSelected) {
            context.resources.getString(StringIds.unmute)
        } else {
            context.resources.getString(StringIds.mute)
        }
    }

    fun updatePlaybackDescription() {
        // Selected means playing, so the description reads "pause".
        playbackButton.contentDescription = if (playbackButton.isSelected) {
            context.resources.getString(StringIds.pause)
        } else {
            context.resources.getString(StringIds.play)
        }
    }

    /**
     * Reads the view fields, which `initViews` must already have set.
     */
    open fun setupControls(trackingProvider: VastAd, adsRequest: AdsRequest, adsRenderingOptions: VideoAdsRenderingOptions) {
        val (playWhenReady, mute) = adsRequest.isAutoPlay to adsRequest.isMuted

        playbackButton.apply {
            isSelected = playWhenReady
            setOnClickListener {
                // The event sent depends on the state before the toggle: a tap while playing sends
                // Pause.
                val isPlaying = isSelected
                this.isSelected = !isSelected
                dispatchEvent(if (isPlaying) AdEvent2.Pause else AdEvent2.Play)
                updatePlaybackDescription()
            }
        }
        updatePlaybackDescription()

        rewindButton.setOnClickListener {
            dispatchEvent(AdEvent2.Rewind)
        }

        muteButton.apply {
            isSelected = mute
            setOnClickListener {
                val isMute = isSelected
                this.isSelected = !isSelected
                dispatchEvent(if (isMute) AdEvent2.Unmute else AdEvent2.Mute)
                updateMuteDescription()
            }
        }
        updateMuteDescription()

        // Clicks on the overlay itself go to this view's `onClick`.
        setOnClickListener(this)
    }

    fun cancelHideAnimator() {
        hideAnimator?.run {
            if (isStarted) cancel()
        }
    }

    /**
     * Show holds the uptime at which the button was last shown.
     */
    sealed interface PlaybackState {
        data class Show(
            val lastUpdateTimeMillis: Long
        ) : PlaybackState

        object Hiding : PlaybackState
        object Hidden : PlaybackState
    }

    companion object {
        const val DEFAULT_HIDE_DELAY_MILLIS = 3000L
    }
}

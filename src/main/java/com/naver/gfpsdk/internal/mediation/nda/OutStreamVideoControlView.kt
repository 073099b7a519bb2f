/*
 * Playback controls for out-stream video whose play button fades from opaque to transparent over
 * 500 ms and is then set to GONE. A tap shows the controls again unless playback has ended.
 * Instances come only from the nested factory, which supplies the layout.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.View
import ads.companion.AdControlsView
import animation.Interpolators
import app.video.AdState
import com.naver.gfpsdk.mediation.nda.R

@SuppressLint("ViewConstructor")
class OutStreamVideoControlView
private constructor(
    context: Context,
    layoutResId: Int
) : PlaybackControlView(context, layoutResId) {

    init {
        hideAnimator = (
            ObjectAnimator.ofFloat(playbackButton, View.ALPHA, 1f, 0f).apply {
                setDuration(500L)
                interpolator = Interpolators.FADE
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {
                        // GONE after the fade so the hidden button takes no layout space or
                        // touches; a cancelled fade leaves visibility unchanged.
                        playbackButton.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                })
            }
        )
    }

    override fun onClick(v: View) {
        if (lastState != AdState.STATE_ENDED) {
            // While playing, the deadline is the current uptime; in any other state that has not
            // ended it is Long.MAX_VALUE, a deadline uptime never reaches.
            val hideAt =
                if (lastState == AdState.STATE_PLAYING) SystemClock.uptimeMillis() else Long.MAX_VALUE
            state = PlaybackControlView.PlaybackState.Show(hideAt)
        }
    }

    class OutStreamVideoControlViewFactory : AdControlsView.AdControlsFactory {

        @get:JvmSynthetic
        val layoutResId: Int = R.layout.gfp__ad__out_stream_video_control_view

        override fun create(context: Context): AdControlsView {
            return OutStreamVideoControlView(context, layoutResId)
        }
    }
}

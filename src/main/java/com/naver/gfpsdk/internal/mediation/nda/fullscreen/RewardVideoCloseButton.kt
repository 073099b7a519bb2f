package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.naver.gfpsdk.mediation.nda.R
import kotlin.math.ceil

/**
 * The rewarded video's top-right control: a countdown to the reward ("Reward in 5 s"), which turns
 * into "Reward earned", or into a skip button when the ad may be skipped; next to it the close
 * button (when the ad allows closing).
 */
class RewardVideoCloseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val statusText = TextView(context).apply {
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER_VERTICAL
    }
    private val closeIcon = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        contentDescription = context.getString(R.string.gfp__ad__reward_video_close)
    }
    private var onSkipClickListener: OnClickListener? = null
    private var skipShown = false

    /**
     * What the control says now, for accessibility.
     */
    var statusDescription: String = ""
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(statusText)
        addView(closeIcon)
    }

    /**
     * Sets whether the close button shows and the seconds the countdown starts from.
     */
    fun configure(showCloseButton: Boolean, rewardDurationSeconds: Long) {
        closeIcon.visibility = if (showCloseButton) VISIBLE else GONE
        showRemaining(rewardDurationSeconds)
    }

    /**
     * The reward comes at the grant when it lies within the video, else at its end.
     */
    fun updateProgress(currentPosition: Long, duration: Long, rewardGrant: Long, skipAvailable: Boolean) {
        val rewardAt = if (rewardGrant in 1 until duration) rewardGrant else duration
        val remainingSeconds = ceil((rewardAt - currentPosition).coerceAtLeast(0L) / 1000.0).toLong()
        if (remainingSeconds > 0) {
            showRemaining(remainingSeconds)
        } else if (skipAvailable) {
            showSkip()
        } else {
            skipShown = false
            statusText.setOnClickListener(null)
            statusText.text = context.getString(R.string.gfp__ad__reward_video_rewarded)
            statusDescription = statusText.text.toString()
        }
    }

    fun setOnCloseClickListener(listener: OnClickListener?) {
        closeIcon.setOnClickListener(listener)
    }

    fun setOnSkipClickListener(listener: OnClickListener?) {
        onSkipClickListener = listener
        if (skipShown) {
            statusText.setOnClickListener(listener)
        }
    }

    private fun showRemaining(seconds: Long) {
        skipShown = false
        statusText.setOnClickListener(null)
        statusText.text = context.getString(R.string.gfp__ad__reward_video_remaining, seconds)
        statusDescription = statusText.text.toString()
    }

    private fun showSkip() {
        skipShown = true
        statusText.text = context.getString(R.string.gfp__ad__reward_video_skip)
        statusText.setOnClickListener(onSkipClickListener)
        statusDescription = statusText.text.toString()
    }
}

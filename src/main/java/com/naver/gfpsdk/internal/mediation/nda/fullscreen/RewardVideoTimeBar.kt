package com.naver.gfpsdk.internal.mediation.nda.fullscreen

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ads.companion.AdComponent
import app.video.AdProgress
import app.video.AdState

/**
 * The rewarded video's time bar: how much has played, with a mark where the reward is granted (when
 * the grant falls within the video). The overlay it sits in hands it every progress update.
 */
class RewardVideoTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr), AdComponent {

    private val trackPaint = Paint().apply { color = 0x33FFFFFF }
    private val playedPaint = Paint().apply { color = Color.WHITE }
    private val rewardPaint = Paint().apply { color = Color.YELLOW }

    private var rewardGrantMillis = 0L
    private var durationMillis = 0L
    private var playedFraction = 0f

    fun setRewardGrant(rewardGrantMillis: Long) {
        this.rewardGrantMillis = rewardGrantMillis
        invalidate()
    }

    override fun update(state: AdState, adProgress: AdProgress, muted: Boolean) {
        // Without a known duration the bar stays as it is.
        if (adProgress.duration <= 0) return
        durationMillis = adProgress.duration
        playedFraction = (adProgress.currentPosition.toFloat() / adProgress.duration).coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        canvas.drawRect(0f, 0f, width, height, trackPaint)
        canvas.drawRect(0f, 0f, width * playedFraction, height, playedPaint)
        if (rewardGrantMillis in 1 until durationMillis) {
            val x = width * rewardGrantMillis / durationMillis
            canvas.drawRect(x - height, 0f, x + height, height, rewardPaint)
        }
    }
}

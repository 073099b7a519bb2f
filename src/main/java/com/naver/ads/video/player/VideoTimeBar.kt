package com.naver.ads.video.player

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
 * Thin bar under the video ad showing how much has played (and been buffered). The ad view it sits
 * in hands it every progress update.
 */
class VideoTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), AdComponent {

    private val trackPaint = Paint().apply { color = 0x33FFFFFF }
    private val bufferedPaint = Paint().apply { color = 0x66FFFFFF }
    private val playedPaint = Paint().apply { color = Color.WHITE }

    private var playedFraction = 0f
    private var bufferedFraction = 0f

    override fun update(state: AdState, adProgress: AdProgress, muted: Boolean) {
        // Without a known duration the bar stays as it is.
        if (adProgress.duration <= 0) return
        playedFraction = (adProgress.currentPosition.toFloat() / adProgress.duration).coerceIn(0f, 1f)
        bufferedFraction = (adProgress.bufferedPosition.toFloat() / adProgress.duration).coerceIn(0f, 1f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        canvas.drawRect(0f, 0f, width, height, trackPaint)
        canvas.drawRect(0f, 0f, width * bufferedFraction, height, bufferedPaint)
        canvas.drawRect(0f, 0f, width * playedFraction, height, playedPaint)
    }
}

package com.zenrovel.sdk.cashbutton.core.widget.waveprogress

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import kotlin.math.sin

/**
 * Shows the image imgResID filled from the bottom up to its level (0..10000) with a moving wave
 * along the top edge of the filled part. With drawUnfilled the part above the wave shows the image
 * faded; otherwise it stays empty. While indeterminate the level sweeps up and down by itself.
 */
class WaveDrawable(context: Context, imgResID: Int, private val drawUnfilled: Boolean = false) : Drawable() {

    private val image: Drawable = requireNotNull(ContextCompat.getDrawable(context, imgResID)).mutate()
    private val wavePath = Path()
    private var waveOffset = 0f
    private var animator: ValueAnimator? = null

    var waveAmplitude: Int = 10
    var waveLength: Int = 100
    var waveSpeed: Int = 1

    var isIndeterminate: Boolean = false
        set(value) {
            field = value
            if (value) startAnimator() else if (!isWaving()) animator?.cancel()
        }

    /** Stops the wave animation. */
    fun clear() {
        animator?.cancel()
        animator = null
    }

    private fun isWaving() = level in 1 until 10000

    private fun startAnimator() {
        if (animator?.isRunning == true) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()
            addUpdateListener {
                waveOffset = (waveOffset + waveSpeed) % waveLength.coerceAtLeast(1)
                if (isIndeterminate) {
                    setLevel((it.animatedFraction * 10000).toInt())
                }
                invalidateSelf()
            }
            start()
        }
    }

    override fun onLevelChange(level: Int): Boolean {
        if (isWaving()) startAnimator() else if (!isIndeterminate) clear()
        invalidateSelf()
        return true
    }

    override fun onBoundsChange(bounds: android.graphics.Rect) {
        image.bounds = bounds
    }

    override fun getIntrinsicWidth(): Int = image.intrinsicWidth
    override fun getIntrinsicHeight(): Int = image.intrinsicHeight

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        if (drawUnfilled) {
            val savedAlpha = image.alpha
            image.alpha = 80
            image.draw(canvas)
            image.alpha = savedAlpha
        }
        val waterTop = bounds.bottom - bounds.height() * level / 10000f
        wavePath.reset()
        wavePath.moveTo(bounds.left.toFloat(), bounds.bottom.toFloat())
        var x = bounds.left.toFloat()
        val length = waveLength.coerceAtLeast(1).toFloat()
        while (x <= bounds.right) {
            val y = if (isWaving()) waterTop + waveAmplitude * sin(2 * Math.PI * (x + waveOffset) / length).toFloat() else waterTop
            wavePath.lineTo(x, y)
            x += 2f
        }
        wavePath.lineTo(bounds.right.toFloat(), bounds.bottom.toFloat())
        wavePath.close()
        canvas.save()
        canvas.clipPath(wavePath, Region.Op.INTERSECT)
        image.draw(canvas)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        image.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        image.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

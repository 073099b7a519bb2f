package com.zenrovel.sdk.cashbutton.core.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar

/**
 * The reward countdown bar of the CPC browser, news pick and random reward screens: a horizontal
 * bar over progressMin..progressMax whose value glides to each update instead of jumping.
 */
class SmoothProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    var progressMin: Float = 0f
    var progressMax: Float = 100f

    init {
        max = STEPS
    }

    fun updateSmoothProgressValue(value: Long) {
        val range = (progressMax - progressMin).takeIf { it > 0f } ?: return
        val target = (((value - progressMin) / range).coerceIn(0f, 1f) * STEPS).toInt()
        ObjectAnimator.ofInt(this, "progress", progress, target).apply {
            duration = 200L
            interpolator = LinearInterpolator()
            start()
        }
    }

    private companion object {
        const val STEPS = 10_000
    }
}

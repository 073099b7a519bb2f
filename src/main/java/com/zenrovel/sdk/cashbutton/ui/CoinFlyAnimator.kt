package com.zenrovel.sdk.cashbutton.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback

/**
 * The "+1" coin that flies up from the cash button's coin view when a cash is acquired. A new
 * flight starts only once the previous one has ended and INTERVAL has passed since it started.
 */
internal class CoinFlyAnimator(
    private val activity: Activity,
    private val text: TextView,
    private val drawable: ImageView,
    private val view: View
) {
    companion object {
        const val INTERVAL = 500L
        const val DURATION = 400L
    }

    private var flying = false
    private var startedAt = 0L

    val intervalIsOver: Boolean
        get() = !flying && SystemClock.elapsedRealtime() - startedAt >= INTERVAL

    fun requestFlyCoin(onEnd: () -> Unit) {
        if (activity.isFinishing) return
        flying = true
        startedAt = SystemClock.elapsedRealtime()
        val targets = listOf(text, drawable)
        val rise = view.height.toFloat().coerceAtLeast(1f)
        AnimatorSet().apply {
            playTogether(targets.flatMap {
                it.visibility = View.VISIBLE
                listOf(
                    ObjectAnimator.ofFloat(it, View.TRANSLATION_Y, 0f, -rise),
                    ObjectAnimator.ofFloat(it, View.ALPHA, 1f, 0f)
                )
            })
            duration = DURATION
            addListener(object : AnimatorEventCallback() {
                override fun onAnimationEnd(animation: Animator) {
                    targets.forEach { it.visibility = View.INVISIBLE; it.translationY = 0f }
                    flying = false
                    onEnd()
                }
            })
            start()
        }
    }
}

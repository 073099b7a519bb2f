/*
 * Wraps a view's click so that a press plays a short grow-and-shrink pulse before the caller's
 * action runs. Each debounced click replaces any running animation with a fresh ScaleAnimation
 * from buttonAnimation, and the callback fires from that animation's end listener. With a null
 * view the callback runs at once and an error is logged.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimationEventCallback
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal object ButtonAnimationHelper {

    private fun buttonAnimation(
        fromX: Float = 1.0F,
        toX: Float = 1.2F,
        fromY: Float = 1.0F,
        toY: Float = 1.2F,
        pivotXType: Int = Animation.RELATIVE_TO_SELF,
        pivotXValue: Float = 0.5F,
        pivotYType: Int = Animation.RELATIVE_TO_SELF,
        pivotYValue: Float = 0.5F
    ) = ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue).also { scaleAnim ->
        scaleAnim.duration = 50L
        // A 50 ms pass with one REVERSE repeat scales the view from 1.0 to 1.2 and back, about 100
        // ms in all, so onAnimationEnd fires only after the shrink.
        scaleAnim.repeatCount = 1
        scaleAnim.repeatMode = Animation.REVERSE
    }

    fun onClickAnimation(view: View?, callback: () -> Unit) {
        if (view != null) {
            view.setOnClickWithDebounce {
                view.clearAnimation()
                view.requestLayout()
                view.animation = buttonAnimation()
                view.animation.setAnimationListener(object : AnimationEventCallback() {
                    override fun onAnimationEnd(animation: Animation?) {
                        callback.invoke()
                    }
                })
                view.animation.start()
            }
        } else {
            // There is nothing to animate, so the action still runs instead of being dropped.
            callback.invoke()
            LogTracer.e { "BoxButtonAnimationHelper --> onClickAnimation --> view: null" }
        }
    }
}

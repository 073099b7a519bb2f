/*
 * Plays a 125 ms pop-out or pop-in on a view by animating scaleX, scaleY and alpha together
 * between 0 and 1 with one AnimatorSet. When the set finishes, the view's animation is cleared and
 * the optional callback runs. dismissAnimation leaves the view at zero scale and alpha, and
 * showAnimation starts from zero, so it restores a dismissed view.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback

internal object CashButtonActionAnimator {
    private const val DURATION = 125L

    fun dismissAnimation(targetView: View, onAnimationEnd: () -> Unit = {}) {
        val scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 1.0f, 0.0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 1.0f, 0.0f)
        val alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1.0F, 0.0F)
        AnimatorSet().apply {
            // A duration set on the AnimatorSet overrides each child's duration, so all three
            // animators run for the same 125 ms.
            duration = DURATION
            playTogether(
                scaleXAnimator,
                scaleYAnimator,
                alphaAnimator
            )
            addListener(object : AnimatorEventCallback() {
                override fun onAnimationEnd(animation: Animator) {
                    targetView.clearAnimation()
                    onAnimationEnd()
                }
            })
        }.start()
    }

    fun showAnimation(targetView: View, onAnimationEnd: () -> Unit = {}) {
        // Explicit start values make the view jump to zero size and full transparency first, even
        // if it was already visible.
        val scaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 0.0f, 1.0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 0.0f, 1.0f)
        val alphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 0.0F, 1.0F)
        AnimatorSet().apply {
            duration = DURATION
            playTogether(
                scaleXAnimator,
                scaleYAnimator,
                alphaAnimator
            )
            addListener(object : AnimatorEventCallback() {
                override fun onAnimationEnd(animation: Animator) {
                    targetView.clearAnimation()
                    onAnimationEnd()
                }
            })
        }.start()
    }
}

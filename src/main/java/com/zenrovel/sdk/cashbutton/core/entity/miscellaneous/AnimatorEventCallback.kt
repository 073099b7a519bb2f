package com.zenrovel.sdk.cashbutton.core.entity.miscellaneous

import android.animation.Animator

/** Animator.AnimatorListener whose callbacks do nothing unless overridden. */
abstract class AnimatorEventCallback : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}

package com.zenrovel.sdk.cashbutton.core.entity.miscellaneous

import android.view.animation.Animation

/** Animation.AnimationListener whose callbacks do nothing unless overridden. */
abstract class AnimationEventCallback : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {}
    override fun onAnimationRepeat(animation: Animation?) {}
}

/*
 * Provides View extension helpers for the SDK's UI motion: height and position tweens driven by
 * ValueAnimator, and fade, scale and slide effects built from the view-animation classes. The
 * ValueAnimator helpers write layout params or y on every frame, so the view really resizes or
 * moves; the Animation-based helpers only change how the view is drawn. Each Animation-based
 * helper makes the view visible first and reports completion through a plain lambda or an
 * AnimationEventCallback. The methods share no state, can be called in any order and act only on
 * the receiver view.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimationEventCallback

object AnimationExtension {

    /**
     * Tweens the layout height from the current measured height to targetHeight and runs callback
     * on a frame whose value equals targetHeight; for example, 0 to 240 over 300 ms leaves
     * layoutParams.height at 240 and then invokes callback.
     */
    internal fun View.animationHeight(targetHeight: Int, duration: Long = 300, callback: () -> Unit = {}) {
        // Posting defers reading this.height (and, below, this.y) until the queued runnable runs,
        // instead of reading it at call time.
        this.post {
            val animator = ValueAnimator.ofInt(this.height, targetHeight).setDuration(duration).apply {
                addUpdateListener {
                    val value = it.animatedValue as Int
                    // Writing layoutParams alone does not resize the view; requestLayout is what
                    // makes the new height take effect on each frame.
                    this@animationHeight.layoutParams.height = value
                    this@animationHeight.requestLayout()
                    if (targetHeight == value) {
                        callback()
                    }
                }
            }
            AnimatorSet().apply {
                interpolator = AccelerateDecelerateInterpolator()
                play(animator)
                start()
            }
        }
    }

    internal fun View.bottomIn(duration: Long = 300) {
        this.post {
            // Starts 100 px below the current position and moves back up to it: with y = 400 the
            // values run from 500 down to 400.
            val animator = ValueAnimator.ofInt((this.y + 100).toInt(), this.y.toInt()).setDuration(duration).apply {
                addUpdateListener {
                    this@bottomIn.y = (it.animatedValue as Int).toFloat()
                    this@bottomIn.requestLayout()
                }
            }
            AnimatorSet().apply {
                interpolator = AccelerateDecelerateInterpolator()
                play(animator)
                start()
            }
        }
    }

    /**
     * Makes the view visible and fades its drawn alpha from fromAlpha up to 1, forwarding every
     * listener event to callback when one is given.
     */
    internal fun View.fadeIn(
        duration: Long = 300,
        fromAlpha: Float = 0f,
        callback: AnimationEventCallback? = null,
        interpolator: Interpolator = LinearInterpolator()
    ) {
        this.visibility = View.VISIBLE
        AlphaAnimation(fromAlpha, 1f).apply {
            this.duration = duration
            this.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    callback?.onAnimationEnd(animation)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    callback?.onAnimationRepeat(animation)
                }

                override fun onAnimationStart(animation: Animation?) {
                    callback?.onAnimationStart(animation)
                }
            })
            this@fadeIn.startAnimation(this)
        }
    }

    internal fun View.fadeOut(duration: Long = 300, callback: AnimationEventCallback? = null) {
        // Without fillAfter the view draws at full alpha again once the fade ends, so hiding it
        // afterwards is left to callback.
        this.visibility = View.VISIBLE
        AlphaAnimation(1f, 0f).apply {
            this.duration = duration
            this.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    callback?.onAnimationEnd(animation)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    callback?.onAnimationRepeat(animation)
                }

                override fun onAnimationStart(animation: Animation?) {
                    callback?.onAnimationStart(animation)
                }
            })
            this@fadeOut.startAnimation(this)
        }
    }

    internal fun View.scaleIn(
        fromX: Float = 0f,
        toX: Float = 1f,
        fromY: Float = 0f,
        toY: Float = 1f,
        fromAlpha: Float = 0f,
        toAlpha: Float = 1f,
        interpolator: Interpolator = LinearInterpolator(),
        duration: Long = 300,
        callback: () -> Unit = {}
    ) {
        // AnimationSet(true) makes the scale and alpha children share the set's interpolator, and
        // fillAfter keeps the final scale and alpha applied after the set ends.
        val animationSet = AnimationSet(true).apply {
            fillAfter = true
            this.interpolator = interpolator
            setAnimationListener(object : AnimationEventCallback() {
                override fun onAnimationEnd(animation: Animation?) {
                    callback()
                }
            })
        }
        // Pivots at half of the view's own width and height, so the view grows from its centre.
        val animation = ScaleAnimation(
            fromX, toX, fromY, toY,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = duration
        val alphaAnimation = AlphaAnimation(fromAlpha, toAlpha)
        alphaAnimation.duration = duration
        this.visibility = View.VISIBLE
        animationSet.addAnimation(animation)
        animationSet.addAnimation(alphaAnimation)
        this.startAnimation(animationSet)
    }

    internal fun View.slideDown(duration: Int = 600, callback: () -> Unit = {}) {
        this.visibility = View.VISIBLE
        // Shifts the drawing down by the view's own height, for example 0 to 200 px for a 200 px
        // view; fillAfter keeps it drawn there, while its layout bounds and visibility stay
        // unchanged.
        val animation = TranslateAnimation(0F, 0F, 0F, this.height.toFloat())
        animation.duration = duration.toLong()
        animation.fillAfter = true
        animation.setAnimationListener(object : AnimationEventCallback() {
            override fun onAnimationEnd(animation: Animation?) {
                callback()
            }
        })
        this.startAnimation(animation)
    }

    internal fun View.slideUp(duration: Int = 600, callback: () -> Unit = {}) {
        this.visibility = View.VISIBLE
        // Starts drawn one height below its place and returns to it, the reverse of slideDown; a
        // view whose height is still 0 will not visibly move.
        val animation = TranslateAnimation(0F, 0F, this.height.toFloat(), 0F)
        animation.duration = duration.toLong()
        animation.fillAfter = true
        animation.setAnimationListener(object : AnimationEventCallback() {
            override fun onAnimationEnd(animation: Animation?) {
                callback()
            }
        })
        this.startAnimation(animation)
    }
}

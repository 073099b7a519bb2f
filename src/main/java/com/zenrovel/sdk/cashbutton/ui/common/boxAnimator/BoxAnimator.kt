/*
 * Animates a box icon and a text label for one box type. The icon is a WaveDrawable whose level,
 * from 0 to MaxAnimationLevel, sets how full it looks; each drawable swap goes through
 * getWaveDrawable, which also puts it on boxView and stores it in mWaveDrawable. Text changes run
 * in two stages: hideAnimation fades each character out at its own random pace, then showAnimation
 * swaps in the new text and fades it in, with isShow marking the stage. Touch-down and touch-up
 * animations work as a pair, since touch-up cancels the stored touch-down set.
 */
package com.zenrovel.sdk.cashbutton.ui.common.boxAnimator

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.BoxViewType
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimatorEventCallback
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.waveprogress.WaveDrawable

internal class BoxAnimator(private val context: Context, private val boxViewType: BoxViewType, private val boxView: ImageView, private val welcomeMessageView: ImageView? = null) {

    companion object {
        const val NAME = "BoxAnimator"

        /**
         * Full level of the wave drawable; waveUp and boxWaveDown step by a tenth of it.
         */
        const val MaxAnimationLevel = 10000
    }

    /**
     * Kept so animationBoxTouchUp can cancel a press animation still running.
     */
    private var downAnimatorSet: AnimatorSet? = null
    private lateinit var spannableString: SpannableString
    private lateinit var spans: MutableList<SpanColor>
    /**
     * False while old text fades out and true while new text fades in; it decides whether animator
     * progress is used as is or mirrored as 2 minus progress.
     */
    private var isShow: Boolean = false
    /**
     * Set while span colors are being written; resetSpannable returns without rebuilding while it
     * is true.
     */
    private var isTextInitializing = false
    /**
     * Starts with the closed box image at level 0 and is already on boxView at construction.
     */
    private var mWaveDrawable = getWaveDrawable(getGetBoxImageResID())

    private fun animationWelcomeMessage() {
        if (!isFirst()) {
            return
        }
        AnimatorSet().apply {
            this.duration = 600
            this.playTogether(
                ObjectAnimator.ofFloat(welcomeMessageView, View.ALPHA, 1.0f, 0.0f),
                ObjectAnimator.ofFloat(welcomeMessageView, View.SCALE_X, 1f, 0.4f),
                ObjectAnimator.ofFloat(welcomeMessageView, View.SCALE_Y, 1f, 0.4f),
                ObjectAnimator.ofFloat(welcomeMessageView, View.TRANSLATION_Y, 1f, 0f)

            )
            this.interpolator = OvershootInterpolator()
        }.start()
    }

    private fun getGetBoxImageResID(): Int = when (boxViewType) {
        BoxViewType.CASH_BOX -> R.drawable.avtcb_ic_cashbox
        BoxViewType.POP_POP_BOX -> R.drawable.avtcb_ic_poppopbox
        BoxViewType.ATTENDANCE_BOX -> R.drawable.avtcb_ic_attendance_box
    }

    private fun getGetBoxOpenImageResID(): Int = when (boxViewType) {
        BoxViewType.CASH_BOX -> R.drawable.avtcb_ic_cashbox_anim_max
        BoxViewType.POP_POP_BOX -> R.drawable.avtcb_ic_poppopbox_anim_max
        BoxViewType.ATTENDANCE_BOX -> R.drawable.avtcb_ic_atttendance_box_anim_max
    }

    /**
     * One random offset in [-1, 0) per character, added to the fade progress so characters change
     * at staggered times.
     */
    private lateinit var alphas: DoubleArray

    /**
     * The new drawable is put on boxView before its wave settings and level are applied.
     */
    private fun getWaveDrawable(imgResID: Int, level: Int = 0) = WaveDrawable(context, imgResID).apply {
        this.isIndeterminate = false
        boxView.setImageDrawable(this)
        this.waveAmplitude = 4
        this.waveLength = 150
        this.waveSpeed = 1
        this.setLevel(level)
    }

    private fun hideAnimation(tv: TextView, text: String, focusLength: Int = 0) {
        resetSpannable(tv, tv.text.toString())
        LogTracer.i { "\$BoxAnimator (${boxViewType.name})  Hide-> ${tv.text}" }

        // Progress runs from 0 to 2, but with isShow false it is passed as 2 minus progress, so
        // characters go from fully shown to hidden.
        ValueAnimator.ofFloat(0f, 2f).apply {
            this.addUpdateListener {
                val percent = it.animatedValue as Float
                resetSpannableString(tv, if (isShow) percent.toDouble() else (2 - percent).toDouble(), text)
                // The last frame hands over to showAnimation once, with the new text; this relies
                // on the final update delivering exactly 2.
                if (percent == 2f && !isShow) {
                    isShow = true
                    showAnimation(tv, text, focusLength)
                }
            }
            this.duration = 250
        }.start()
    }

    /**
     * The attendance box never counts as first, so its welcome message never animates.
     */
    private fun isFirst(): Boolean = when (boxViewType) {
        BoxViewType.CASH_BOX -> AppDataStore.CashBox.isFirst
        BoxViewType.POP_POP_BOX -> AppDataStore.PopPopBox.isFirst
        BoxViewType.ATTENDANCE_BOX -> false
    }

    private fun resetAlphas(length: Int) {
        alphas = DoubleArray(size = length) { Math.random() - 1 }
    }

    /**
     * Rebuilds one color span per character and fresh random offsets, then paints the text fully
     * shown or fully hidden depending on isShow.
     */
    private fun resetSpannable(tv: TextView, text: String) {
        if (isTextInitializing) {
            return
        }
        spannableString = SpannableString(text)
        spans = mutableListOf()
        for (i in 0 until tv.text.toString().length) {
            val color = SpanColor()
            spannableString.setSpan(color, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spans.add(i, color)
        }
        resetAlphas(tv.text.toString().length)
        resetSpannableString(tv, if (isShow) 2.0 else 0.0, tv.text.toString())
    }

    private fun resetSpannableString(tv: TextView, percent: Double, text: String, focusLength: Int = 0) {
        isTextInitializing = true
        for (i in 0 until tv.text.length) {
            val color = spans[i]
            // Example: offset -0.4 at progress 1.0 gives 0.6, so alpha 153; every character is
            // clear at progress 0 and opaque at 2.
            val alpha = (255 * kotlin.math.max(alphas[i] + percent, 0.0).coerceAtMost(1.0)).toInt()
            // Only showAnimation passes focusLength, so the yellow highlight on the leading
            // characters appears only while new text fades in.
            val textColor = if (i < focusLength) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.resources.getColor(R.color.avtcb_clr_bright_yellow, null)
                } else {
                    context.resources.getColor(R.color.avtcb_clr_bright_yellow)
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    context.resources.getColor(R.color.avtcb_clr_white, null)
                } else {
                    context.resources.getColor(R.color.avtcb_clr_white)
                }
            }
            color.setColor(Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor)))
        }
        tv.text = spannableString
        isTextInitializing = false
    }

    private fun setBoxMaxAnimationLevelDrawable(isAnimationMaxLevel: Boolean) {
        // False picks the closed box image and true the open one; both start at full level.
        mWaveDrawable = getWaveDrawable(if (isAnimationMaxLevel) getGetBoxOpenImageResID() else getGetBoxImageResID(), MaxAnimationLevel)
        boxView.setImageDrawable(mWaveDrawable)
    }

    private fun showAnimation(tv: TextView, text: String, focusLength: Int = 0) {
        tv.text = text
        resetSpannable(tv, tv.text.toString())
        ValueAnimator.ofFloat(0f, 2f).apply {
            this.addUpdateListener {
                val percent = it.animatedValue as Float
                resetSpannableString(tv, if (isShow) percent.toDouble() else (2 - percent).toDouble(), text, focusLength)
            }
            this.duration = 250
        }.start()
    }

    // Public
    fun animationBoxTouchDown() {
        downAnimatorSet = AnimatorSet().apply {
            this.duration = 100
            this.playTogether(
                ObjectAnimator.ofFloat(boxView, "scaleX", 1.0f, 1.2f), ObjectAnimator.ofFloat(boxView, "scaleY", 1.0f, 1.1f)
            )
            this.interpolator = BounceInterpolator()
        }.also { it.start() }
    }

    fun animationBoxTouchUp() {
        // Cancels the press animation first so two sets do not drive the scale at the same time.
        this@BoxAnimator.downAnimatorSet?.cancel()
        AnimatorSet().apply {
            this.duration = 100
            this.playTogether(
                ObjectAnimator.ofFloat(boxView, "scaleX", 1.2f, 0.8f, 1.0f),
                ObjectAnimator.ofFloat(boxView, "scaleY", 1.2f, 0.8f, 1.0f),
            )
            this.interpolator = BounceInterpolator()
        }.start()
    }

    fun boxWaveDown() {
        // Example: level 5000 becomes 4000; no bounds are checked here.
        setBoxWaveLevel(getBoxWaveLevel().minus(1000))
    }

    fun clear() {
        mWaveDrawable.clear()
    }

    fun getBoxWaveLevel(): Int = mWaveDrawable.getLevel()

    fun loadingCompletedAnimation(callback: AnimatorEventCallback) {
        this.setBoxMaxAnimationLevelDrawable(false)
        // Waits 1000 ms, then drains the full closed box to 0 over 600 ms, calling the callback on
        // the frame that reaches 0.
        ValueAnimator.ofInt(MaxAnimationLevel, 0).also {
            it.addUpdateListener { animation ->
                val level = animation.animatedValue as Int
                if (level == 0) {
                    callback.onAnimationEnd(animation)
                }
                mWaveDrawable.setLevel(level)
            }
            it.startDelay = 1000
            it.duration = 600
        }.start()
        // Starts at once, not after the drain delay.
        animationWelcomeMessage()
    }

    fun setBoxAnimationDrawable(resID: Int) {
        // Swaps the image but keeps the current fill level.
        mWaveDrawable = getWaveDrawable(resID, this.getBoxWaveLevel())
        boxView.setImageDrawable(mWaveDrawable)
    }

    fun setBoxWaveLevel(value: Int) {
        mWaveDrawable.setLevel(value)
    }

    fun textChangeAnimation(tv: TextView, text: String, focusLength: Int = 0) {
        isShow = false
        hideAnimation(tv, text, focusLength)
    }

    fun waveUp() {
        setBoxWaveLevel(getBoxWaveLevel().plus(1000))
    }
}

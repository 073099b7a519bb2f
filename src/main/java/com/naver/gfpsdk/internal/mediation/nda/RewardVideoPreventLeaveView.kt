/*
 * Panel with a title and two buttons that sizes its inner container in onMeasure. Width is capped
 * at a maximum, and height is fitted to the title. Listeners set on the view are routed to the
 * positive or negative button. startAnimation fades the whole view in.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.ads3.ViewLayoutHelper
import animation.Interpolators
import app.util.ViewMeasureHelper.measureExactly
import com.naver.gfpsdk.mediation.nda.R

class RewardVideoPreventLeaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewLayoutHelper {
    /**
     * Converted from dp once at construction; at density 1 each value equals its dp figure in
     * pixels.
     */
    private val maxWidth = dpToPxInt(this, 374f)
    private val minHeight = dpToPxInt(this, 136f)
    private val verticalPadding = dpToPxInt(this, 30f)
    private val horizontalPadding = dpToPxInt(this, 20f)
    private val spacing = dpToPxInt(this, 20f)
    private val buttonGap = dpToPxInt(this, 5f)
    private val buttonHeight = dpToPxInt(this, 34f)

    /**
     * The layout must be inflated before the findViewById initializers below run, because Kotlin
     * runs init blocks and property initializers in declaration order.
     */
    init {
        inflate(context, R.layout.gfp__ad__reward_video_prevent_leave, this)
    }

    private val container: LinearLayout = findViewById(R.id.gfp__ad__reward_video_prevent_leave_container)
    private val positiveButton: TextView = findViewById(R.id.gfp__ad__reward_video_prevent_leave_positive_btn)
    private val negativeButton: TextView = findViewById(R.id.gfp__ad__reward_video_prevent_leave_negative_btn)
    private val titleView: TextView = findViewById(R.id.gfp__ad__reward_video_prevent_leave_title)

    init {
        // Weight-based Typeface.create needs API 28, so older devices keep the layout's typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            titleView.typeface = Typeface.create(null, 500, false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // At density 1, a 500px width spec gives 500 - 40 = 460, which is then capped to maxWidth
        // 374.
        val layoutWidth = resolveSize(suggestedMinimumWidth, widthMeasureSpec) - (horizontalPadding * 2)
        val layoutHeight = resolveSize(suggestedMinimumHeight, heightMeasureSpec)
        val finalWidth = if (layoutWidth > maxWidth) maxWidth else layoutWidth
        // super.onMeasure has already run, so the title's height is known. A 40px title gives 40 +
        // 60 + 20 + 34 = 154, and the result is never below 136. If the title height is zero, the
        // resolved height is used.
        val finalHeight = if (titleView.measuredHeight > 0) {
            (titleView.measuredHeight + verticalPadding * 2 + spacing + buttonHeight)
                .coerceAtLeast(minHeight)
        } else {
            layoutHeight
        }

        // 버튼 사이 사이즈.
        val buttonsWidth = (finalWidth - (horizontalPadding * 2))

        positiveButton.layoutParams.apply {
            width = (buttonsWidth / 2f - buttonGap).toInt()
            height = buttonHeight
        }

        negativeButton.layoutParams.apply {
            width = (buttonsWidth / 2f - buttonGap).toInt()
            height = buttonHeight
        }

        // Only the container gets the computed size; this view keeps the dimensions set by
        // super.onMeasure.
        measureExactly(container, finalWidth, finalHeight)
    }

    /**
     * Clicks are routed to the positive button only, since super is not called.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        positiveButton.setOnClickListener(l)
    }

    fun setNegativeOnClickListener(l: OnClickListener?) {
        negativeButton.setOnClickListener(l)
    }

    /**
     * Each call creates a new 300ms animator that takes alpha from 0 to 1; no reference is kept to
     * it.
     */
    fun startAnimation() {
        ValueAnimator.ofFloat(0f, 1f)
            .apply {
                addUpdateListener { alpha = animatedFraction }
                duration = 300L
                interpolator = Interpolators.FADE_IN
                addListener(object: Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                    }

                    override fun onAnimationEnd(animator: Animator) {
                    }

                    // On cancel, alpha is forced to 1 so the view is not left partly transparent.
                    override fun onAnimationCancel(animator: Animator) {
                        alpha = 1f
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }

                })
            }
            .start()
    }
}

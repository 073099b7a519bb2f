/*
 * Shows a floating tooltip bubble with an arrow pointer next to a target view, and hides it again.
 * show waits for the given delay and gives up if the target is not visible. It then defers twice,
 * through the bubble layout and then the target, before measuring the bubble at its natural size
 * and computing its coordinates. AUTO placement is resolved from where the target sits on screen.
 * dismiss clears the text, hides the view and fires the dismiss callback, while a completed show
 * fires the show callback.
 */
package com.zenrovel.sdk.cashbutton.core.widget.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentCashButtonToolTipsBinding

class CashButtonOverlayBubbleTips(context: Context, attrs: AttributeSet? = null) :
    BaseFrameLayout<AvtcbLyComponentCashButtonToolTipsBinding>(context, attrs) {

    enum class BubbleTipPosition { AUTO, DEFAULT, TOP, BOTTOM }
    enum class BubbleTargetPosition { START, END }

    /**
     * Defaults to a no-op and runs only when dismiss actually hides a visible bubble.
     */
    private var onDismissCallback: () -> Unit = {}
    private var onShowCallback: () -> Unit = {}

    init {
        // The bubble starts hidden, and the close icon dismisses it without a per-call callback.
        toVisible(false)
        visibility = View.GONE
        binding.avtCpBaseIvBubbleTipsClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The callback passed here is posted and runs even when the bubble was already hidden, unlike
     * onDismissCallback.
     */
    fun dismiss(callback: () -> Unit = {}) {
        if (isVisible) {
            LogTracer.i { "$NAME -> dismiss" }
            binding.avtCpBaseIvBubbleTipsMessage.text = ""
            toVisible(false)
            onDismissCallback()
        }
        post {
            callback()
        }
    }

    fun setOnDismissCallback(function: () -> Unit) {
        onDismissCallback = function
    }

    fun setOnShowCallback(function: () -> Unit) {
        onShowCallback = function
    }

    fun show(targetView: View, message: String, position: BubbleTipPosition = BubbleTipPosition.AUTO, delay: Long = 0L) {
        postDelayed({
            // The check runs after the delay, so a target hidden in the meantime cancels the show.
            if (!targetView.isVisible) {
                LogTracer.i { "$NAME -> show return !targetView.isVisible " }
                return@postDelayed
            }

            binding.avtCpBaseLyBubbleTips.post {
                showPostAction(targetView, message, position)
            }
        }, delay)
    }

    private fun showPostAction(targetView: View, message: String, position: BubbleTipPosition = BubbleTipPosition.AUTO) {
        // Wait for the targetView to complete its measurement and layout.
        targetView.post {

            /**
             * 1. Basic setting & get measure value
             */
            binding.avtCpBaseIvBubbleTipsMessage.text = message
            // A size-0 UNSPECIFIED spec lets the bubble report its natural wrap-content size,
            // which every offset below relies on.
            val wrapContent = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            binding.avtCpBaseLyBubbleTips.measure(wrapContent, wrapContent)
            var bubbleTipsPosition = position

            /**
             * 2. Set default value
             */
            val displayWidth = context.resources.displayMetrics.widthPixels
            val displayHeight = context.resources.displayMetrics.heightPixels
            val oneThirdScreenX = displayWidth / 3
            // The side is chosen from the target's left edge, not its centre: on a 1080-wide
            // display a target at x 500 counts as START.
            val targetScreenX = if (targetView.x < (displayWidth / 2)) BubbleTargetPosition.START else BubbleTargetPosition.END
            /**
             * 3. if set bubble tips position auto, define position
             */
            if (position == BubbleTipPosition.AUTO) {
                // With a 1080 display the third is 360, so a target at x 100 and 80 wide has
                // centre 140 and gets the side placement.
                val centerTarget = targetView.x + (targetView.width / 2)
                val isEdge = (centerTarget < oneThirdScreenX || centerTarget > (displayWidth - oneThirdScreenX))
                // Off the edges, a target at or below a quarter of the screen height gets BOTTOM,
                // which places the bubble above the target.
                bubbleTipsPosition = when {
                    isEdge -> BubbleTipPosition.DEFAULT
                    (targetView.y >= (displayHeight / 4)) -> BubbleTipPosition.BOTTOM
                    else -> BubbleTipPosition.TOP
                }
            }

            /**
             * 4. fetch params
             */
            val bubbleTipsWidth = binding.avtCpBaseLyBubbleTips.measuredWidth
            val bubbleTipsHeight = binding.avtCpBaseLyBubbleTips.measuredHeight
            val pointerWidth = binding.avtCpBaseTooltipsPointer.measuredWidth
            val pointerHeight = binding.avtCpBaseTooltipsPointer.measuredHeight
            LogTracer.i { "$NAME -> show : $message \nposition : $position \nbinding.avtCpBaseLyBubbleTips.width : $bubbleTipsWidth\ntargetView.width : ${targetView.width}\nbubbleTipsPosition: $bubbleTipsPosition \ntargetPosition: $targetScreenX \ntargetPositionX: ${targetView.x} \n" }

            /**
             * 5. Calculate coordinate and rotation angle
             */
            val halfBubbleTipsWidth = bubbleTipsWidth / 2
            // This centres the bubble on the target: a target at x 400 and 100 wide with a
            // 300-wide bubble gives 400 - 150 + 50 = 300.
            var setX = ((targetView.x - halfBubbleTipsWidth) + (targetView.measuredWidth / 2))
            val setY: Float
            var pointerSetY: Float
            // By default the pointer sits at the horizontal centre of the bubble, as used by TOP
            // and BOTTOM.
            var pointerSetX = (halfBubbleTipsWidth - pointerWidth / 2).toFloat()
            val angle: Float
            val pointerAngle: Float

            when (bubbleTipsPosition) {
                // AUTO is already resolved above and cannot reach here; it is listed to keep the
                // when exhaustive.
                BubbleTipPosition.AUTO, BubbleTipPosition.DEFAULT -> {
                    // The bubble is centred vertically on the target and sits to its right for
                    // START or its left for END.
                    setY = (targetView.y + (targetView.measuredHeight / 2)) - (bubbleTipsHeight / 2)
                    setX = if (targetScreenX == BubbleTargetPosition.START) {
                        targetView.x + targetView.measuredWidth
                    } else {
                        targetView.x - bubbleTipsWidth
                    }
                    pointerSetY = pointerHeight.toFloat()
                    // The pointer goes on the bubble edge facing the target, rotated 90 or 270
                    // degrees to point sideways.
                    pointerSetX = if (targetScreenX == BubbleTargetPosition.START) {
                        -(pointerWidth / 2.2F)
                    } else {
                        (bubbleTipsWidth - (pointerWidth / 2)) * .99f
                    }
                    pointerAngle = if (targetScreenX == BubbleTargetPosition.START) 90F else 270F
                }

                BubbleTipPosition.TOP -> {
                    // TOP puts the bubble just below the target, with the pointer straddling its
                    // top edge and flipped 180 degrees.
                    setY = targetView.y + targetView.measuredHeight
                    pointerSetY = -(pointerHeight / 2.2f)
                    angle = 180F
                    pointerAngle = angle
                }

                BubbleTipPosition.BOTTOM -> {
                    setY = targetView.y - bubbleTipsHeight
                    // BOTTOM puts the pointer just inside the bubble's bottom edge, scaled by
                    // 0.97.
                    pointerSetY = (bubbleTipsHeight - (pointerHeight / 2)) * .97f
                    angle = 0F
                    pointerAngle = angle
                }
            }
            LogTracer.i { "$NAME ->$setX $pointerSetX" }
            /**
             * 6. Set value and visible
             */
            binding.avtCpBaseTooltipsPointer.x = pointerSetX
            binding.avtCpBaseTooltipsPointer.y = pointerSetY
            binding.avtCpBaseTooltipsPointer.rotation = pointerAngle

            // The target's x and y are relative to its own parent, so the bubble lines up only if
            // it shares that coordinate space.
            this@CashButtonOverlayBubbleTips.x = setX
            this@CashButtonOverlayBubbleTips.y = setY

            // The bubble is shown only after the pointer and position are set, so onShowCallback
            // runs with the final placement.
            toVisible(true)
            onShowCallback()
        }
    }


    companion object {
        /**
         * Used as the prefix of every log message here.
         */
        const val NAME = "CashButtonToolTips"
    }

}

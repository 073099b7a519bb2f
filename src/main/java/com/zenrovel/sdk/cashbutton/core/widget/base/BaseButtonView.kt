/*
 * Gives bound button views a press effect: a touch listener installed at construction enlarges the
 * view by 2.5 percent on press and restores its scale on release or cancel.
 */
package com.zenrovel.sdk.cashbutton.core.widget.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewbinding.ViewBinding

@SuppressLint("ClickableViewAccessibility")
abstract class BaseButtonView<B : ViewBinding>(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<B>(context, attrs) {

    init {

        setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    scaleX = 1.025f
                    scaleY = 1.025f
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    scaleX = 1f
                    scaleY = 1f
                }
            }
            // Returning false leaves the event unconsumed, so normal click handling still runs.
            return@setOnTouchListener false
        }
    }
}

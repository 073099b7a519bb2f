/*
 * Lets its child grow wider than the view so it can scroll sideways. Width is measured as
 * UNSPECIFIED, with a size hint of the view width minus padding and margins, while height follows
 * the normal child spec. When the content can scroll either way, a touch down asks the parent not
 * to intercept, and up or cancel lifts that request. When nothing can scroll, the parent keeps
 * control of the touch.
 */
package com.naver.gfpsdk.internal.mediation.nda.admute

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

/** Keeps the parent from intercepting touches while this view can scroll horizontally. */
internal class InterceptingHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    private fun canScrollAnyDirection(): Boolean {
        return canScrollHorizontally(1) || canScrollHorizontally(-1)
    }

    override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        val childLayoutParams = child.layoutParams
        val usedWidth = paddingLeft + paddingRight
        // The hint is clamped at 0 so that padding wider than the view cannot give a negative
        // size.
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
            (MeasureSpec.getSize(parentWidthMeasureSpec) - usedWidth).coerceAtLeast(0),
            MeasureSpec.UNSPECIFIED
        )
        val usedHeight = paddingTop + paddingBottom
        val childHeightMeasureSpec =
            getChildMeasureSpec(parentHeightMeasureSpec, usedHeight, childLayoutParams.height)
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    override fun measureChildWithMargins(
        child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ) {
        val lp = child.layoutParams as MarginLayoutParams
        // This is the same as measureChild, but margins and widthUsed are also taken out of the
        // width hint.
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
            (MeasureSpec.getSize(parentWidthMeasureSpec) - (paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin + widthUsed)).coerceAtLeast(
                0
            ), MeasureSpec.UNSPECIFIED
        )
        val childHeightMeasureSpec = getChildMeasureSpec(
            parentHeightMeasureSpec,
            paddingTop + paddingBottom + lp.topMargin + lp.bottomMargin + heightUsed, lp.height
        )

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        parent?.apply {
            // If nothing can scroll, this returns false before super runs. The view then neither
            // intercepts the touch nor blocks its parent.
            if (!canScrollAnyDirection()) {
                return false
            }

            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> requestDisallowInterceptTouchEvent(
                    false
                )
            }
        }
        // super still decides whether this view takes the gesture as a scroll.
        return super.onInterceptTouchEvent(ev)
    }
}

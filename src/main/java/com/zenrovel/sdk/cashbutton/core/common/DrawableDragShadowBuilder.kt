/*
 * Supplies a drag shadow drawn from a drawable resource. createResource loads the drawable and
 * bounds it to its minimum width and height. The builder reports that size and puts the touch
 * point at movePointer, with negative coordinates clamped to 0.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import kotlin.math.max

internal class DrawableDragShadowBuilder(private val movePointer: Point) : View.DragShadowBuilder() {
    private var shadow: Drawable? = null

    override fun onDrawShadow(canvas: Canvas) {
        shadow?.draw(canvas)
    }

    override fun onProvideShadowMetrics(outShadowSize: Point?, outShadowTouchPoint: Point?) {
        outShadowSize?.x = shadow?.minimumWidth ?: 0
        outShadowSize?.y = shadow?.minimumHeight ?: 0
        // For example, a movePointer of (-5, 12) gives a touch point of (0, 12).
        outShadowTouchPoint?.x = max(movePointer.x, 0)
        outShadowTouchPoint?.y = max(movePointer.y, 0)
    }

    companion object {
        @SuppressLint("UseCompatLoadingForDrawables")
        fun createResource(context: Context, resourceID: Int, movePointer: Point): View.DragShadowBuilder {
            return DrawableDragShadowBuilder(movePointer = movePointer).apply(block = {
                shadow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.resources.getDrawable(resourceID, null)
                } else {
                    context.resources.getDrawable(resourceID)
                }.apply {
                    // The bounds start at the origin and match the size reported in
                    // onProvideShadowMetrics, so the drawable fills the shadow canvas.
                    this?.setBounds(0, 0, this.minimumWidth, this.minimumHeight)
                }
            })
        }
    }
}

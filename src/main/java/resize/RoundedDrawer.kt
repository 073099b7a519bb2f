/*
 * Keeps four corner radii and a border width and color, and builds a clip path and a border path
 * sized to the view from them. A clipper exists only while a radius or the border width is
 * positive, and a border drawer only while the width is positive. Drawing goes through the clipper
 * when one exists and straight to the wrapped calls otherwise, then strokes the border on top.
 * Setters rebuild the paths from the measured size, and onLayout rebuilds them from the laid-out
 * size.
 */
package resize

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.view.View

import androidx.annotation.ColorInt

import kotlin.math.ceil

/**
 * RoundedDrawer
 * Given radii, render a rounded clip path & border around the specified dimensions.
 */
class RoundedDrawer(
    view: View,
    private val drawDispatcher: ViewWrapper.DrawDispatcher,
    private val dispatchDrawDispatcher: ViewWrapper.DispatchDrawDispatcher): ViewWrapper(view) {
    private var clipper: PathClipper? = null
    private var borderDrawer: BorderDrawer? = null
    private var radiusTopLeft = 0f
    private var radiusTopRight = 0f
    private var radiusBottomRight = 0f
    private var radiusBottomLeft = 0f
    @ColorInt
    private var borderColor = Color.TRANSPARENT
    private var borderWidth = 0f
    private val clipPath = Path()
    private val borderPath = Path()

    private fun getRadii(): List<Float> {
        return listOf(radiusTopLeft, radiusTopRight, radiusBottomRight, radiusBottomLeft)
    }

    /**
     * Reuses the existing drawer and pushes the current width and color into it, or creates a new
     * one. Returns whether a border is active so callers know to rebuild the paths.
     */
    private fun updateBorder(): Boolean {
        return if (this.borderWidth > 0) {
            val borderDrawer = this.borderDrawer?.apply {
                setStrokeWidth(this@RoundedDrawer.borderWidth)
                setColor(this@RoundedDrawer.borderColor)
            } ?: BorderDrawer(view, borderWidth, borderColor)

            this.borderDrawer = borderDrawer
            true
        } else {
            this.borderDrawer = null
            false
        }
    }

    private fun updateClipper(): Boolean {
        // Clipping also stays on when only a border is set, even if every radius is zero.
        return if (getRadii().none { it > 0 } && !(borderWidth > 0)) {
            this.clipper = null
            false
        } else {
            val clipper = this.clipper ?: PathClipper(view, this.drawDispatcher, this.dispatchDrawDispatcher)
            this.clipper = clipper
            // Clearing the will-not-draw flag lets the view's draw run, which the clipped draw
            // needs.
            this.view.setWillNotDraw(false)
            true
        }
    }

    fun draw(canvas: Canvas) {
        // Falls back to the plain draw when there is no clipper. The border is stroked after the
        // content so it sits on top.
        clipper?.drawClipped(canvas) ?: this.drawDispatcher.draw(canvas)
        borderDrawer?.draw(canvas)// draw the inner border only if applicable
    }

    fun dispatchDraw(canvas: Canvas) {
        clipper?.dispatchDrawClipped(canvas) ?: this.dispatchDrawDispatcher.dispatchDraw(canvas)
    }

    fun onLayout(l: Int, t: Int, r: Int, b: Int) {
        updatePaths(r - l, b - t)
    }

    fun setBorderColor(@ColorInt borderColor: Int) {
        if (this.borderColor == borderColor) {
            return
        }

        this.borderColor = borderColor
        if (this.updateBorder()) {
            this.updatePaths(
                this@RoundedDrawer.view.measuredWidth,
                this@RoundedDrawer.view.measuredHeight
            )
        }

        this.view.invalidate()
    }

    fun setBorderWidth(borderWidth: Float) {
        if (this.borderWidth == borderWidth) {
            return
        }

        this.borderWidth = borderWidth
        if (this.updateBorder()) {
            this.updatePaths(
                view.measuredWidth,
                view.measuredHeight
            )
        }

        this.view.invalidate()
    }

    fun setCornerRadius(radius: Float) {
        this.setCornerRadii(radius, radius, radius, radius)
    }

    fun setCornerRadii(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        val radii = listOf(topLeft, topRight, bottomRight, bottomLeft)
        // Compares all four radii at once, so an unchanged set skips both the rebuild and the
        // invalidate.
        if (this.getRadii() == radii) {
            return
        }

        this.radiusTopLeft = topLeft
        this.radiusTopRight = topRight
        this.radiusBottomRight = bottomRight
        this.radiusBottomLeft = bottomLeft

        if (this.updateClipper()) {
            this.updatePaths(
                this.view.measuredWidth,
                this.view.measuredHeight
            )
        }

        this.view.invalidate()
    }

    private fun updatePaths(width: Int, height: Int) {
        // Positive clip corners grow by half the border width, rounded up. A radius of 10 with a
        // border of 3 gives a clip radius of 10 + 2 = 12, while zero radii stay square.
        val inset = ceil(this.borderWidth / 2f)
        val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val insetCorners = getRadii()
            .map { (if (it > 0) it + inset else 0f).let { r -> listOf(r, r) } }
            .flatten()
            .toFloatArray()
        this.clipPath.reset()
        this.clipPath.addRoundRect(viewRect, insetCorners, Path.Direction.CW)
        this.clipper?.setPath(clipPath)

        val halfBorder = this.borderWidth / 2f
        // The stroke is centred on the path, so insetting the rectangle by half the width keeps
        // the whole border inside the view. A width of 4 on a 100x50 view gives a rectangle from
        // 2,2 to 98,48.
        val borderRect = RectF(halfBorder, halfBorder, (width - halfBorder), (height - halfBorder))
        val borderCorners = getRadii()
            .map { listOf(it, it) }
            .flatten()
            .toFloatArray()
        this.borderPath.reset()
        this.borderPath.addRoundRect(borderRect, borderCorners, Path.Direction.CW)
        this.borderDrawer?.setPath(borderPath)
    }
}

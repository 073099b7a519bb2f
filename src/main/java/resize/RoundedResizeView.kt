/*
 * Gives a view one object to call from its measure, layout and draw overrides. Measuring and the
 * ratio, mode and listener setters go to a ResizeMeasurer, while layout, drawing and the border
 * and corner setters go to a RoundedDrawer. Both helpers wrap the same view and get the
 * dispatchers passed in here.
 */
package resize

import android.graphics.Canvas
import android.view.View

import androidx.annotation.ColorInt

/**
 * RoundedResizeView.kt
 * A ViewWrapper composing ResizeMeasurer & RoundedDrawer to modify a View's
 * resize, rounded corners & border functionality
 *
 */
class RoundedResizeView(view: View,
                        superOnMeasureDispatcher: ViewWrapper.OnMeasureDispatcher,
                        superDrawDispatcher: ViewWrapper.DrawDispatcher,
                        superDispatchDrawDispatcher: ViewWrapper.DispatchDrawDispatcher) : ViewWrapper(view) {
    private val resizeMeasurer: ResizeMeasurer = ResizeMeasurer(this.view, superOnMeasureDispatcher)
    private val roundedDrawer: RoundedDrawer = RoundedDrawer(this.view, superDrawDispatcher, superDispatchDrawDispatcher)

    fun draw(canvas: Canvas) {
        this.roundedDrawer.draw(canvas)
    }

    fun dispatchDraw(canvas: Canvas) {
        this.roundedDrawer.dispatchDraw(canvas)
    }

    /**
     * The measurer calls the given onMeasure dispatcher itself, either once or twice.
     */
    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        resizeMeasurer.measure(widthMeasureSpec, heightMeasureSpec)
    }

    fun layout(l: Int,  t: Int,  r: Int,  b: Int) {
        // Only the size matters here: the drawer turns the edges into a width and height and
        // rebuilds its paths from them.
        this@RoundedResizeView.roundedDrawer.onLayout(l, t, r, b)
    }

    fun setAspectRatio(ratio: Float) {
        this.resizeMeasurer.setAspectRatio(ratio)
    }

    fun setListener(listener: ResizeListener?) {
        this.resizeMeasurer.setListener(listener)
    }

    fun setBorderColor(@ColorInt borderColor: Int) {
        this.roundedDrawer.setBorderColor(borderColor)
    }

    fun setBorderWidth(borderWidth: Float) {
        this.roundedDrawer.setBorderWidth(borderWidth)
    }

    fun setCornerRadius(radius: Float) {
        this.roundedDrawer.setCornerRadius(radius)
    }

    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
        this.roundedDrawer.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft)
    }

    fun setResizeMode(resizeMode: ResizeMode) {
        this.resizeMeasurer.setResizeMode(resizeMode)
    }
}

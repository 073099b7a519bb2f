package resize

import android.graphics.Canvas
import android.graphics.Path
import android.view.View

/**
 * PathClipper
 * Supplies a method to apply a path as a clip mask when drawing content.
 * Ideal for rounded corners and arbitrary shapes
 *
 */
class PathClipper(view: View,
                  private val drawDispatcher: ViewWrapper.DrawDispatcher,
                  private val dispatchDrawDispatcher: ViewWrapper.DispatchDrawDispatcher): ViewWrapper(view) {
    private val clipPath = Path()

    fun drawClipped(canvas: Canvas) {
        clipDraw(canvas) { this.drawDispatcher.draw(canvas) }
    }

    fun dispatchDrawClipped(canvas: Canvas) {
        clipDraw(canvas) { this.dispatchDrawDispatcher.dispatchDraw(canvas) }
    }

    private fun clipDraw(canvas: Canvas, onDraw: (Canvas) -> Unit) {
        // clip the canvas content
        val save = canvas.save()
        // An empty path, before setPath is called, clips all content away.
        canvas.clipPath(this.clipPath)

        // draw the clipped content
        onDraw(canvas)

        // restore the canvas state
        canvas.restoreToCount(save)
    }

    fun setPath(path: Path) {
        this.clipPath.set(path)
    }
}

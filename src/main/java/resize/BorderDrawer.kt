/*
 * Holds a stroke paint and a copied path, and strokes that path onto a canvas each time draw is
 * called. The owner sets the path after the size is known and may change the color and width
 * between draws.
 */
package resize

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View

import androidx.annotation.ColorInt

/**
 * BorderDrawer
 * Strokes a path as the border of a view.
 */
class BorderDrawer(view: View, private val borderWidth: Float, @ColorInt private val borderColor: Int) : ViewWrapper(view) {
    /**
     * setPath copies the given path into this one, so later edits to the caller's path don't
     * change what is drawn.
     */
    private val borderPath: Path = Path()
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        borderPaint.strokeWidth = borderWidth
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeJoin = Paint.Join.ROUND
        borderPaint.strokeCap = Paint.Cap.ROUND
        borderPaint.color = borderColor
    }

    fun draw(canvas: Canvas) {
        // Nothing is drawn until setPath has supplied a non-empty path.
        if(!borderPath.isEmpty) {
            canvas.drawPath(borderPath, borderPaint)
        }
    }

    fun setColor(@ColorInt color: Int) {
        borderPaint.color = color
    }

    fun setStrokeWidth(width: Float) {
        borderPaint.strokeWidth = width
    }

    fun setPath(path: Path) {
        borderPath.set(path)
    }
}

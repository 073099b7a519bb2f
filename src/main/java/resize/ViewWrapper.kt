/*
 * Base class that holds the wrapped view. The nested interfaces let a view pass its own measure
 * and draw calls into wrappers.
 */
package resize

import android.graphics.Canvas
import android.view.View

/**
 * ViewWrapper
 * Root class for several View mutator extensions!
 */
abstract class ViewWrapper(protected val view: View) {
    interface OnMeasureDispatcher {
        fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    }

    interface DrawDispatcher {
        fun draw(canvas: Canvas)
    }

    interface DispatchDrawDispatcher {
        fun dispatchDraw(canvas: Canvas)
    }
}

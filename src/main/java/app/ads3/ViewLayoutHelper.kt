/*
 * Default-method helpers that give a view resource lookups, display metrics, dp/pixel conversion,
 * visibility-aware sizes and placement, all read through the view's context. The one-argument
 * forms cast the implementer to View, so they throw ClassCastException unless a View implements
 * this interface.
 */
package app.ads3

import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import kotlin.math.floor

interface ViewLayoutHelper {
    fun getMarginLayoutParams(view: View): ViewGroup.MarginLayoutParams {

        // This is an unchecked cast, so it throws if the view has no layout params or if they are
        // not MarginLayoutParams.
        return view.layoutParams as ViewGroup.MarginLayoutParams
    }

    fun getDisplayMetrics2(view: View): DisplayMetrics {
        return view.context.resources.displayMetrics
    }

    fun getDimensionPixelSize2(view: View, id: Int): Int {
        return view.context.resources.getDimensionPixelSize(id)
    }
    fun getString2(view: View, id: Int): String {
        return view.context.getString(id)
    }
    fun getDisplayWidth(view: View): Int {
        return getDisplayMetrics2(view).widthPixels
    }

    fun getVisibleWidth(view: View): Int {
        // A GONE view takes no space, so it reports 0, while an INVISIBLE view keeps its measured
        // width; this is meaningful only after measurement.
        return if (view.visibility == View.GONE) 0 else view.measuredWidth;
    }

    fun getWidthDp(view: View): Float {
        return pxToDp(view, getDisplayWidth(view).toFloat())
    }

    fun getVisibleHeight(view: View): Int {
        return if (view.visibility == View.GONE) 0 else view.measuredHeight;
    }

    fun setMarginLayoutParams(view: View, value: ViewGroup.MarginLayoutParams) {
        view.layoutParams = value
    }

    fun pxToDp(view: View, f: Float): Float {
        // The added 0.5 makes pxToDpInt round to nearest: 301 px at density 2 gives 150.5 + 0.5 =
        // 151.0, which becomes 151.
        return (f / getDisplayMetrics2(view).density + 0.5f)
    }

    fun dpToPx(view: View, f: Float): Float {
        // This rounds down, unlike pxToDp: 11 dp at density 1.5 is 16.5 px, which floors to 16.
        return floor(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, getDisplayMetrics2(view)))
    }
    fun pxToDpInt(view: View, f: Float): Int {
        return pxToDp(view, f).toInt()
    }

    fun dpToPxInt(view: View, f: Float): Int {
        return floor(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, getDisplayMetrics2(view))).toInt()
    }


    fun getDrawable(view: View, id: Int): Drawable? {
        return ContextCompat.getDrawable(view.context, id)
    }

    fun layoutAt(view: View, x: Int, y: Int) {
        // The top-left corner goes at (x, y), and the size is the measured size, or zero in each
        // dimension when the view is GONE.
        view.layout(x, y, x + getVisibleWidth(view), y + getVisibleHeight(view));
    }

    fun getColor(view: View, id: Int) = ContextCompat.getColor(view.context, id)

    // One-argument forms for the implementing view itself, the form the SDK's views call.
    fun getString(id: Int): String = getString2(this as View, id)

    fun getColor(id: Int): Int = getColor(this as View, id)

    fun getDrawable(id: Int): Drawable? = getDrawable(this as View, id)

    fun getDimensionPixelSize(id: Int): Int = getDimensionPixelSize2(this as View, id)

    fun dpToPx(f: Float): Float = dpToPx(this as View, f)

    fun dpToPxInt(f: Float): Int = dpToPxInt(this as View, f)

    fun getDisplayWidth(): Int = getDisplayWidth(this as View)
}

package app.util

import android.content.Context
import android.util.TypedValue

/**
 * Converts between dp and pixels with the display's density, and reads the screen size.
 */
object DensityUtils {
    private fun density(context: Context): Float = context.resources.displayMetrics.density

    @JvmStatic
    fun dipToPx(context: Context, dips: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.resources.displayMetrics)

    @JvmStatic
    fun dpToPixelsAsFloat(context: Context, dp: Float): Float = dipToPx(context, dp)

    /** Rounded to the nearest pixel. */
    @JvmStatic
    fun dpToPixels(context: Context, dp: Float): Int = (dipToPx(context, dp) + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = dpToPixels(context, dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = dpToPixels(context, dp.toFloat())

    @JvmStatic
    fun dpToPxInt(context: Context, dp: Float): Int = dpToPixels(context, dp)

    @JvmStatic
    fun dpToPxInt(context: Context, dp: Int): Int = dpToPixels(context, dp.toFloat())

    @JvmStatic
    fun toPx(context: Context, dp: Float): Float = dipToPx(context, dp)

    @JvmStatic
    fun toPx(context: Context, dp: Int): Int = dpToPixels(context, dp.toFloat())

    @JvmStatic
    fun pxToDp(context: Context, px: Float): Float = px / density(context)

    @JvmStatic
    fun pxToDp(context: Context, px: Int): Float = px / density(context)

    @JvmStatic
    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenWidthInDp(context: Context): Float = pxToDp(context, getScreenWidth(context))

    @JvmStatic
    fun getScreenHeightInDp(context: Context): Float = pxToDp(context, context.resources.displayMetrics.heightPixels)
}

package app.util

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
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

    /**
     * The screen orientation (ActivityInfo.SCREEN_ORIENTATION_*) that keeps the current one, or
     * null when it is neither portrait nor landscape.
     */
    @JvmStatic
    fun orientationOf(context: Context): Int? = when (context.resources.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        else -> null
    }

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

    /** The system's ConnectivityManager, or null where the context has none. */
    @JvmStatic
    fun getConnectivityManager(context: Context): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
}

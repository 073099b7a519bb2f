package webview

import android.content.Context

/**
 * The size (in dp) an ad's markup asks for; the web view renderer lays the ad out at it. A side of
 * -1 fills the parent (it stays -1, MATCH_PARENT, in pixels).
 */
data class ResponseSize(val width: Int, val height: Int) {
    fun getWidthInPixels(context: Context): Float = toPixels(context, width)

    fun getHeightInPixels(context: Context): Float = toPixels(context, height)

    private fun toPixels(context: Context, dp: Int): Float =
        if (dp < 0) dp.toFloat() else dp * context.resources.displayMetrics.density
}

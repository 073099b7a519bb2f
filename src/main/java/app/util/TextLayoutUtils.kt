package app.util

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.widget.TextView

/**
 * Predicts how a text view breaks text into lines, before the view is laid out.
 */
object TextLayoutUtils {
    /** What a text view lays its text out with: paint, width in px and line spacing. */
    data class Params(
        val paint: TextPaint,
        val width: Int,
        val lineSpacingMultiplier: Float,
        val lineSpacingExtra: Float,
        val includeFontPadding: Boolean,
    )

    /** The view's current paint (copied), width and spacing. */
    @JvmStatic
    fun createParams(textView: TextView): Params = Params(
        TextPaint(textView.paint),
        textView.width,
        textView.lineSpacingMultiplier,
        textView.lineSpacingExtra,
        textView.includeFontPadding,
    )

    /** Number of lines [text] takes when laid out with [params]; a width below 0 counts as 0. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getLineCount(params: Params, text: CharSequence): Int = StaticLayout(
        text,
        params.paint,
        params.width.coerceAtLeast(0),
        Layout.Alignment.ALIGN_NORMAL,
        params.lineSpacingMultiplier,
        params.lineSpacingExtra,
        params.includeFontPadding,
    ).lineCount
}

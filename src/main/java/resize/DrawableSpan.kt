package resize

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

import androidx.annotation.DrawableRes

import app.util.Preconditions

/**
 * DrawableSpan
 * Draws a drawable vertically centred in the line, with extra horizontal space around it.
 */
class DrawableSpan(
    val context: Context,
    @DrawableRes val drawableRes: Int,
    private val bounds: Rect? = null,
    val paddingX: Float = 0f,
    val paddingY: Float = 0f): ImageSpan(context, drawableRes) {

    private val drawable: Drawable

    init {
        drawable = Preconditions.checkNotNull(context.getDrawable(drawableRes), "Unable to find resource: $drawableRes")
        if(null != bounds) {
            drawable.setBounds(bounds)
        } else {
            // Without explicit bounds the drawable takes its intrinsic size, which getSize then
            // reports as its width.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override fun getDrawable(): Drawable {
        return drawable
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()
        // Shrink the drawable to the font ascent, keeping its aspect ratio
        val containerSize = -paint.fontMetricsInt.ascent
        // Example: ascent 30 with a 60x40 drawable gives width 45; bounds shrink only when that is
        // narrower than 60.
        val drawableWidth = (containerSize * (drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat())).toInt()
        if (drawableWidth < drawable.intrinsicWidth) {
            // The drawable's bounds stay changed for later draw and getSize calls.
            this.drawable.setBounds(0, 0, drawableWidth, containerSize)
        }

        // Translate and draw
        val fontTop = top + (bottom - top) / 2 // align halfway
        val transY = fontTop - drawable.bounds.height() / 2 // spans are drawn from top left corner
        canvas.translate(x + paddingX, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Any failure reading bounds or metrics falls back to the padding alone.
        return try {
            // Width of the drawable plus the padding, with the paint's font metrics
            val whiteSpace = (paddingX + paddingY).toInt()
            val bounds = drawable.bounds
            if (fm != null) {
                // Copying the paint's metrics keeps the line height at the text's own, whatever
                // the drawable's height.
                val scaledFm = paint.fontMetricsInt
                fm.ascent = scaledFm.ascent
                fm.descent = scaledFm.descent
                fm.top = scaledFm.top
                fm.bottom = scaledFm.bottom
            }

            bounds.right + whiteSpace;
        } catch (ignored: Throwable) {
            (paddingX + paddingY).toInt()
        }
    }
}

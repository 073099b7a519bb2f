/*
 * Draws a rounded rectangle filled with a style's background color, with an optional blurred,
 * offset shadow around its edges. applyStyle parses the colors, passes offsets, blur and radius
 * through dpToPx, and turns alpha fractions into 0 to 255 values. setAlpha later rescales the
 * shadow relative to the style alpha. The blur radius is capped by the margins of edges flagged
 * through setMarginEdges.
 */
package app.ads3

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

internal class ShadowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewLayoutHelper {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var backgroundColor: Int? = null
    private var shadowColor: Int? = null
    private var offsetX: Float = 0.0F
    private var offsetY: Float = 0.0F
    private var baseSpread: Float = 0.0F
    private var cornerRadius = 0.0F
    /**
     * Bit flags: 0x1 left, 0x2 right, 0x4 top, 0x8 bottom.
     */
    private var marginEdges: Int = 0x0
    private var alphaByte: Int = 0
    private var shadowAlpha: Int = 0
    /**
     * Style alpha times 255 before rounding; draw divides alphaByte by it to scale the shadow.
     */
    private var scaledAlpha: Float = 0.0F

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    fun applyStyle(style: StyleRecord?) {
        fun numberOrDefault(number: Number?, default: Float = 0.0F): Float {
            return number?.toFloat() ?: default
        }

        // Colors are reset first; an unparsable background leaves both null because parsing stops
        // there, while an unparsable shadow keeps the background.
        backgroundColor = null
        shadowColor = null

        runCatching {
            backgroundColor = style?.bgColor?.takeIf {
                it.isNotBlank()
            }?.let {
                Color.parseColor(it)
            }
            shadowColor = style?.shadowColor?.takeIf {
                it.isNotBlank()
            }?.let {
                Color.parseColor(it)
            }
        }

        offsetX = dpToPx(style?.shadowX?.toFloat() ?: 0.0F)
        offsetY = dpToPx(style?.shadowY?.toFloat() ?: 0.0F)
        baseSpread = dpToPx(style?.shadowBlur?.toFloat() ?: 0.0F)
        cornerRadius = dpToPx(numberOrDefault(style?.radius))
        scaledAlpha = numberOrDefault(style?.alpha) * 255
        alphaByte = (numberOrDefault(style?.alpha) * 255).roundToInt()
        shadowAlpha = (numberOrDefault(style?.shadowAlpha) * 255).roundToInt()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Example: style alpha 0.5 gives 127.5, setAlpha(0.25) sets alphaByte 64, ratio about
        // 0.50, so shadow alpha 0.8 (204) draws at 102. With both at zero the ratio is NaN and the
        // view's alpha property scales shadowAlpha instead.
        shadowColor?.let { color ->
            val alphaRatio = (alphaByte / scaledAlpha).coerceAtMost(1.0F)
            val alphaValue = (alphaRatio * shadowAlpha).takeIf {
                !it.isNaN()
            }?.roundToInt() ?: (alpha * shadowAlpha).roundToInt()
            val rect = RectF(offsetX, offsetY, width.toFloat() + offsetX, height.toFloat() + offsetY)
            paint.color = color
            // BlurMaskFilter needs a positive radius, so a zero spread is raised to 0.01.
            paint.maskFilter = BlurMaskFilter(
                minBlurSpread().coerceAtLeast(0.01F), BlurMaskFilter.Blur.OUTER
            )
            paint.alpha = alphaValue
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }

        // Drawn after the shadow; the OUTER blur paints only outside its shape, so this fill sits
        // on top.
        backgroundColor?.let { color ->
            val rect = RectF(0.0F, 0.0F, width.toFloat(), height.toFloat())
            paint.color = color
            paint.maskFilter = null
            paint.alpha = alphaByte
            paint.style = Paint.Style.FILL
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        }
    }

    fun setMarginEdges(edges: Int) {
        marginEdges = edges
    }

    // The blur spread is limited by the margins of the edges flagged in marginEdges.
    private fun minBlurSpread(): Float {
        // Starting from baseSpread keeps the result at or below it; e.g. spread 12 with flags 0x5,
        // top margin 8 and left 20 gives 8. A flagged edge counts as 0 without margin layout
        // params.
        val minValue = mutableListOf<Float>(baseSpread)

        if ((marginEdges and 0x4) == 0x4) {
            minValue.add((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?.toFloat() ?: 0.0F)
        }
        if ((marginEdges and 0x8) == 0x8) {
            minValue.add((layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.toFloat() ?: 0.0F)
        }
        if ((marginEdges and 0x1) == 0x1) {
            minValue.add((layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin?.toFloat() ?: 0.0F)
        }
        if ((marginEdges and 0x2) == 0x2) {
            minValue.add((layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin?.toFloat() ?: 0.0F)
        }

        return minValue.minOrNull() ?: baseSpread
    }

    override fun setAlpha(alpha: Float) {
        // Only the fill alpha and the shadow scaling change here; draw reads the new value.
        alphaByte = (255 * alpha).roundToInt()
    }

    companion object {}
}

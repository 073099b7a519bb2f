package effect

import android.graphics.Bitmap
import app.image.BitmapTransform

/**
 * Blur transform for the media's blurred background image: the bitmap is shrunk by [sampling],
 * then box-blurred with [radius] pixels horizontally and vertically. The result stays shrunk; the
 * view scales it back up.
 */
class BlurOptions(val radius: Int, val sampling: Int) : BitmapTransform {

    override fun transform(input: Bitmap): Bitmap {
        val width = (input.width / sampling).coerceAtLeast(1)
        val height = (input.height / sampling).coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(input, width, height, true)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        boxBlur(pixels, width, height, 1, width)
        boxBlur(pixels, height, width, width, 1)
        val output = scaled.copy(Bitmap.Config.ARGB_8888, true)
        output.setPixels(pixels, 0, width, 0, 0, width, height)
        return output
    }

    override fun getKey(): String = "blur($radius,$sampling)"

    /** Averages each pixel with its [radius] neighbours along one axis (step) in every line (lineStep). */
    private fun boxBlur(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            val base = l * lineStep
            for (i in 0 until length) line[i] = pixels[base + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = (i - radius).coerceAtLeast(0)
                val to = (i + radius).coerceAtMost(length - 1)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                }
                val n = to - from + 1
                pixels[base + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}

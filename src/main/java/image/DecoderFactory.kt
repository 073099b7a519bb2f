package image

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.util.LruCache

/** Turns the fetched bytes of a request into a bitmap. */
interface DecoderFactory {
    fun decode(request: BitmapRequest, bytes: ByteArray): Bitmap
}

/**
 * Decodes with BitmapFactory, scaling an image made for ratio x the base density to this
 * display's density (ratio 2.0 on a 3x display gives 1.5 times the pixels). With useCache the
 * decoded bitmap is kept per url and ratio. enableIcc asks for the sRGB colour space where the image
 * carries another profile.
 */
class DefaultDecoderFactory @JvmOverloads constructor(
    private val useCache: Boolean = true,
    private val enableIcc: Boolean = false,
) : DecoderFactory {

    override fun decode(request: BitmapRequest, bytes: ByteArray): Bitmap {
        val key = "${request.imageUrl}@${request.ratio}"
        if (useCache) cache.get(key)?.let { return it }
        val options = BitmapFactory.Options().apply {
            if (request.ratio > 0) {
                inDensity = (DisplayMetrics.DENSITY_DEFAULT * request.ratio).toInt()
                inTargetDensity = Resources.getSystem().displayMetrics.densityDpi
                inScaled = true
            }
            if (enableIcc) inPreferredColorSpace = android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.SRGB)
        }
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            ?: throw IllegalArgumentException("Not an image: $key")
        if (useCache) cache.put(key, bitmap)
        return bitmap
    }

    companion object {
        private val cache = object : LruCache<String, Bitmap>(8 * 1024 * 1024) {
            override fun sizeOf(key: String, value: Bitmap) = value.byteCount
        }
    }
}

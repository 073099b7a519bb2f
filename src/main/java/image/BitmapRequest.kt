package image

import android.net.Uri
import android.os.Bundle
import app.image.BitmapTransform

/**
 * One image to fetch: its url, the density ratio it was made for (see DefaultDecoderFactory), an
 * optional transform, extras the caller reads back (the "tag"), and how to decode it. After a
 * successful load contentType and size hold the response's type and byte count.
 */
data class BitmapRequest @JvmOverloads constructor(
    val imageUrl: Uri,
    val ratio: Double = 1.0,
    val transform: BitmapTransform? = null,
    val extras: Bundle? = null,
    val decoderFactory: DecoderFactory = DefaultDecoderFactory(),
) {
    @Volatile
    var contentType: String? = null
        internal set

    @Volatile
    var size: Int = 0
        internal set
}

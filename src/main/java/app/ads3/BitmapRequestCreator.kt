/*
 * Builds bitmap requests that share one ratio and decoder factory, by default an ICC-enabled
 * DefaultDecoderFactory, tagging each with a bundle from ResourceRequest.createBundle.
 */
package app.ads3

import android.net.Uri
import app.image.BitmapTransform
import image.BitmapRequest
import image.DecoderFactory
import image.DefaultDecoderFactory

class BitmapRequestCreator(
    private val ratio: Double, private val decoderFactory: DecoderFactory = DefaultDecoderFactory(enableIcc = true)
) {

    fun create(source: Uri, tag: String, transform: BitmapTransform? = null): BitmapRequest {
        val extras = ResourceRequest.createBundle(tag)
        return BitmapRequest(source, ratio, transform, extras, decoderFactory = decoderFactory)
    }
}

/*
 * Image asset for NDA ads that always passes a scale factor of 2.0 to AdImage. The required size
 * defaults to the natural width and height, and the second constructor reuses another image's
 * drawable, URI and size with a new required size.
 */
package com.naver.gfpsdk.mediation

import android.graphics.drawable.Drawable
import android.net.Uri
import ads.core.AdImage

class NdaImage @JvmOverloads constructor(
    drawable: Drawable?,
    uri: Uri,
    width: Int,
    height: Int,
    requiredWidth: Int = width,
    requiredHeight: Int = height
) : AdImage(
    drawable,
    uri,
    IMAGE_SCALE_FACTOR,
    width,
    height,
    requiredWidth,
    requiredHeight
) {
    constructor(image: AdImage, requiredWidth: Int, requiredHeight: Int) : this(
        image.drawable,
        image.uri,
        image.width,
        image.height,
        requiredWidth,
        requiredHeight
    )

    companion object {
        const val IMAGE_SCALE_FACTOR = 2.0
    }
}

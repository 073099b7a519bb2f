/*
 * Builds bitmap requests for a uri with scale 2.0, the optional transform and a resource bundle
 * tagged with this factory's tag.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.net.Uri
import app.ads3.ResourceRequest
import app.image.BitmapTransform
import image.BitmapRequest

class ImageRequestFactory(val tag: String, private val transformation: BitmapTransform? = null) {
    fun createRequest(source: Uri): BitmapRequest =
        BitmapRequest(source, 2.0, transformation, ResourceRequest.createBundle(tag))
}

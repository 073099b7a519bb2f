/*
 * Loads the images and VAST videos an ad needs and reports one combined result. load returns an
 * empty response at once when nothing is requested. Otherwise, a CompletionCounter sized to
 * requestCount gathers each tagged image and parsed VAST into ordered maps. The counter's
 * onComplete calls onSuccess, and its onError calls onError. Every result must carry a tag in its
 * extras or bundle, and that tag becomes its map key.
 */
package app.ads3

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import ads.core.AdImage
import ads.vast.ResolvedVast
import ads.vast.VastListener
import ads.vast.VastParser
import app.util.CompletionCounter
import app.video.LoadException
import app.video.MediaSource
import image.BitmapRequest
import image.ImageLoadListener
import image.ImageLoader
import vast.CreativeExtension

object ResourceLoader {
    @JvmStatic
    fun load(resourceRequest: ResourceRequest, callback: AdLoadListener) {
        // A zero or negative count yields an empty response without calling either loader.
        if (resourceRequest.requestCount <= 0) {
            callback.onSuccess(
                request = resourceRequest,
                response = ResourceResponse(images = emptyMap(), vasts = emptyMap())
            )
            return
        }
        // The callbacks below fill both maps, which go into the response as is. They are keyed by
        // tag and keep arrival order, and a repeated tag overwrites the earlier entry.
        val imageMap: LinkedHashMap<String, AdImage> = LinkedHashMap()
        val vastMap: LinkedHashMap<String, ResolvedVast> = LinkedHashMap()
        // Completes once every image and VAST request has reported back.
        val counter = object : CompletionCounter(resourceRequest.requestCount) {
            override fun onComplete() {
                callback.onSuccess(
                    request = resourceRequest,
                    response = ResourceResponse(images = imageMap, vasts = vastMap)
                )
            }

            override fun onError(errorMessage: String) {
                callback.onError(
                    request = resourceRequest,
                    exception = IllegalStateException(errorMessage)
                )
            }
        }
        if (resourceRequest.imageRequests.isNotEmpty()) {
            ImageLoader.load(
                resourceRequest.imageRequests,
                object : ImageLoadListener {
                    override fun onFailure(request: BitmapRequest, e: Exception) {
                        counter.fail(e.message ?: "Failed to request image.")
                    }

                    override fun onResponse(request: BitmapRequest, response: Bitmap) {
                        // The bitmap is wrapped with the system Resources, and the request's ratio
                        // is stored as the image scale. A response without a tag fails the whole
                        // load.
                        val tag: String? = request.extras?.getString("tag")
                        if (tag != null) {
                            imageMap[tag] = AdImage(
                                drawable = BitmapDrawable(Resources.getSystem(), response),
                                uri = request.imageUrl,
                                scale = request.ratio,
                                width = response.width,
                                height = response.height,
                            )
                            counter.countDown()
                        } else {
                            counter.fail("Tag is required.")
                        }
                    }

                }
            )
        }
        if (resourceRequest.videoAdsRequests.isNotEmpty()) {
            resourceRequest.videoAdsRequests.forEach { request ->
                val source: Any? = request.source
                // Only MediaSource sources are parsed. Any other source fails the counter instead
                // of counting down.
                if (source is MediaSource) {
                    // A new parser is created for each request, configured with the request's
                    // optimization options.
                    VastParser.createParser(resourceRequest.videoAdsOptimizationOptions).parse(
                        source,
                        request,
                        object : VastListener {
                            override fun onFailedToParse(
                                error: LoadException,
                                extensions: List<CreativeExtension>
                            ) {
                                counter.fail(
                                    errorMessage = error.message ?: "Failed to parse ResolvedVast."
                                )
                            }

                            override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
                                // Here the tag comes from the request's bundle, whereas images
                                // read it from the BitmapRequest extras.
                                val tag: String? = request.bundle?.getString("tag")
                                if (tag != null) {
                                    vastMap[tag] = resolvedVast
                                    counter.countDown()
                                } else {
                                    counter.fail("Tag is required.")
                                }
                            }

                        }
                    )
                } else {
                    counter.fail(errorMessage = "Source is not instance of VastRequestSource.")
                }
            }
        }
    }
}

/*
 * Groups the image and video ad requests to be loaded together with the VAST parser options used
 * for the videos. Value equality covers all three fields, and the companion extension hands a
 * request and a listener to ResourceLoader.
 */
package app.ads3

import ads.vast.VastParser
import android.os.Bundle
import app.video.AdsRequest
import app.video.ParserOptions
import image.BitmapRequest

class ResourceRequest(
    val imageRequests: List<BitmapRequest> = emptyList(),
    val videoAdsRequests: List<AdsRequest> = emptyList(),
    val videoAdsOptimizationOptions: ParserOptions = VastParser.PreOptimizationOptions(),
) {
    /**
     * Computed once at construction from the two list sizes; for example, two image requests and
     * one video request give 3.
     */
    val requestCount: Int = imageRequests.size + videoAdsRequests.size

    override fun toString(): String {
        return "ResourceRequest(imageRequests=$imageRequests, videoAdsRequests=$videoAdsRequests, videoAdsOptimizationOptions=$videoAdsOptimizationOptions)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceRequest) return false

        return (this.imageRequests == other.imageRequests) &&
                (this.videoAdsRequests == other.videoAdsRequests) &&
                (this.videoAdsOptimizationOptions == other.videoAdsOptimizationOptions)
    }

    override fun hashCode(): Int {
        // Folds the three fields with the multiplier 31, in the same order that equals compares
        // them.
        return 31 * (31 * this.imageRequests.hashCode() + this.videoAdsRequests.hashCode()) + this.videoAdsOptimizationOptions.hashCode()
    }

    companion object {
        /**
         * Returns a new Bundle whose only entry is the given tag, stored under the key "tag".
         */
        fun createBundle(tag: String): Bundle = Bundle()
            .apply {
                putString("tag", tag)
            }

        /**
         * Declared inside the companion, so callers need it in scope; all loading is delegated to
         * ResourceLoader.load with this request and the callback.
         */
        fun ResourceRequest.loadResources(callback: AdLoadListener) {
            ResourceLoader.load(this, callback)
        }
    }
}

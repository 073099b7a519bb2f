package app.ads3

import ads.optimization.VideoAdsOptimizations
import ads.video.VideoAdsResourceOptimizationOptions
import android.os.Bundle

internal class ResourceRequest(
    val imageRequests: List<ImageResourceRequest> = emptyList(),
    val videoAdsRequests: List<VideoAdsResourceRequest> = emptyList(),
    val videoAdsOptimizationOptions: VideoAdsResourceOptimizationOptions = VideoAdsOptimizations.PreOptimizationOptions(),
) {
    /**
     * Computed once at construction from the two list sizes. For example, 2 image requests and 1
     * video ads request give 3.
     */
    val requestCount: Int = imageRequests.size + videoAdsRequests.size

    override fun toString(): String {
        return "ResourceRequest(imageRequests=$imageRequests, videoAdsRequests=$videoAdsRequests, videoAdsOptimizationOptions=$videoAdsOptimizationOptions)"
    }

    /**
     * requestCount is not compared because it derives from the lists. hashCode uses the same three
     * properties.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResourceRequest) return false

        return (this.imageRequests == other.imageRequests) &&
                (this.videoAdsRequests == other.videoAdsRequests) &&
                (this.videoAdsOptimizationOptions == other.videoAdsOptimizationOptions)
    }

    override fun hashCode(): Int {
        return 31 * (31 * this.imageRequests.hashCode() + this.videoAdsRequests.hashCode()) + this.videoAdsOptimizationOptions.hashCode()
    }

    companion object {
        /**
         * The tag is stored under the key "tag".
         */
        fun createTagBundle(tag: String): Bundle = Bundle()
            .apply {
                putString("tag", tag)
            }

        /**
         * Declared inside the companion, so this extension is only callable where the companion's
         * members are in scope.
         */
        fun ResourceRequest.loadResources(callback: AdLoadListener) {
            ResourceRequestLoader.load(this, callback)
        }
    }
}

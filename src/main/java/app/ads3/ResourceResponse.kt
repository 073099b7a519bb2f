/*
 * Read-only lookup of resolved images and VAST documents keyed by tag, with value equality over
 * both maps.
 */
package app.ads3

import ads.core.AdImage
import ads.vast.ResolvedVast

class ResourceResponse(
    private val images: Map<String, AdImage>,
    private val vasts: Map<String, ResolvedVast>
) {

    /**
     * Returns null when no entry exists for the tag.
     */
    fun getImage(tag: String) = images[tag]
    fun getVast(tag: String) = vasts[tag]

    fun getImages() = images
    fun getVasts() = vasts

    /**
     * Two responses are equal when both maps hold equal entries, whatever their map
     * implementation.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ResourceResponse) {
            return false
        }

        if (images != other.images) {
            return false
        }
        if (vasts != other.vasts) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = images.hashCode()
        result = 31 * result + vasts.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResourceResponse(images=$images, vasts=$vasts)"
    }
}

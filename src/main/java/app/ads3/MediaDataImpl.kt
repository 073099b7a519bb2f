/*
 * Immutable media data record whose toString prints the fields under the name GfpMediaDataImpl.
 */
package app.ads3

import ads.core.AdType
import ads.core.MediaData

data class MediaDataImpl(
    override val mediaType: AdType,
    override val aspectRatio: Float,
    override val videoController: Any?
) : MediaData {
    override fun toString() =
        "GfpMediaDataImpl(mediaType=$mediaType, aspectRatio=$aspectRatio, videoController=$videoController)"
}

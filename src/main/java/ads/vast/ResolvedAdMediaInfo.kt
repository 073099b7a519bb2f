/*
 * Immutable record of one chosen media file's URL, bitrate, size, MIME type and delivery, plus a
 * bitrate cap in kbps.
 */
package ads.vast

import vast.MediaDelivery

data class ResolvedAdMediaInfo(
    val mediaUrl: String,
    val mediaBitrate: Int,
    val mediaWidth: Int,
    val mediaHeight: Int,
    val mediaType: String,
    val mediaDelivery: MediaDelivery?,
    val maxBitrateKbps: Int,
)

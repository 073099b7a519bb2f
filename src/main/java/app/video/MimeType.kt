package app.video

/**
 * Video MIME types a VAST MediaFile may have that the player can play.
 */
enum class MimeType(val value: String) {
    VIDEO_MP4("video/mp4"),
    VIDEO_WEBM("video/webm"),
    VIDEO_3GPP("video/3gpp"),
    APPLICATION_HLS("application/x-mpegURL"),
    APPLICATION_DASH("application/dash+xml"),
}

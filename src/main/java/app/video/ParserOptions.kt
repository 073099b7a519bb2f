package app.video

/**
 * What the VAST parser keeps of each ad's media files: a bitrate cap (kbps, -1 for none) and the
 * MIME types the player can play.
 */
interface ParserOptions {
    val maxBitrateKbps: Int
    val mimeTypes: List<MimeType>
}

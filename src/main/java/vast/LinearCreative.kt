package vast

/**
 * A VAST Linear creative: the video itself, its length, skip offset and media files (milliseconds).
 */
interface LinearCreative : Creative {
    val duration: Long
    val skipOffset: Long
    val mediaFiles: List<MediaFile>
    val mezzanine: Mezzanine?
    val interactiveCreativeFile: InteractiveCreativeFile?
    val closedCaptionFiles: List<Any>
    val icons: List<Icon>
}

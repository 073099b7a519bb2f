package vast

/**
 * The delivery attribute of a VAST MediaFile.
 */
enum class MediaDelivery {
    PROGRESSIVE, STREAMING;

    companion object {
        fun parse(value: String?): MediaDelivery? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}

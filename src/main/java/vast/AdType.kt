package vast

/**
 * The adType attribute of a VAST Ad.
 */
enum class AdType {
    VIDEO, AUDIO, HYBRID;

    companion object {
        /** The type named (any case), or null for a missing or unknown name. */
        fun parse(value: String?): AdType? = values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}

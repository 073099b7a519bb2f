package ads.core

import java.io.Serializable

/**
 * The extra configuration an ad request carries to the ad server (its "cti" parameter).
 */
data class MediaInfo(val value: String) : Serializable

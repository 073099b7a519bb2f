package info

/**
 * The device's advertising id as Google Play services gives it, whether the user limits ad
 * tracking, and the app set id. DEFAULT stands where none could be read.
 */
data class AdIdInfo(
    val adId: String?,
    val isLimitAdTrackingEnabled: Boolean,
    val appSetId: String? = null,
) {
    companion object {
        @JvmField
        val DEFAULT = AdIdInfo(null, false)
    }
}

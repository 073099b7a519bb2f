package ads.vast

interface LinearCreative2 : VastAd {

    val linearWidth: Int
    val linearHeight: Int
    val isLinear: Boolean

    companion object {
        /** Width to height ratio, or -1 when either linear dimension is not positive. */
        internal fun LinearCreative2.getAspectRatio(): Float = if (linearWidth > 0 && linearHeight > 0) {
            // toFloat avoids integer division, so 1280x720 gives about 1.78 instead of 1.
            linearWidth / linearHeight.toFloat()
        } else {
            -1f
        }
    }
}

package app.ads3

import app.video.AdsRequest
import app.video.MediaSource

class RequestOptions(
    private val visibleAttribute: Boolean = true,
    private val premiumVideoProvider: Boolean = true,
    private val maxRedirect: Int = 0x5,
    private val handlePrefetch: Boolean = true
) {

    /**
     * Every request gets isContentDriven and continuousPlay set to false. The other flags and the
     * redirect limit, five by default, come from this instance.
     */
    fun create(source: MediaSource, tag: String): AdsRequest {
        val extras = ResourceRequest.createBundle(tag)
        return AdsRequest(
            source = source,
            isAutoPlay = visibleAttribute,
            isMuted = premiumVideoProvider,
            isContentDriven = false,
            maxRedirectCount = maxRedirect,
            continuousPlay = false,
            adChoiceRequired = handlePrefetch,
            bundle = extras
        )
    }
}

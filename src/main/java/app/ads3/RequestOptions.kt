package app.ads3

import app.video.AdsRequest2
import app.video.MediaSource

class RequestOptions(
    private val allowCache: Boolean = true,
    private val allowNetwork: Boolean = true,
    private val retryCount: Int = 0x5,
    private val allowPreview: Boolean = true
) {

    /**
     * Every request gets forceRefresh and looping set to false. The other flags and the retry
     * count, five by default, come from this instance.
     */
    fun create(source: MediaSource, tag: String): AdsRequest2 {
        val extras = BundleFactory.create(tag)
        return AdsRequest2(
            source = source,
            allowCache = allowCache,
            allowNetwork = allowNetwork,
            forceRefresh = false,
            retryCount = retryCount,
            looping = false,
            allowPreview = allowPreview,
            extras = extras
        )
    }
}

/*
 * Holds a tag and playback settings and, for each media source, builds an ads request that carries
 * them, a resource bundle made from the tag, and continuous play switched off.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.video.AdsRequest
import app.video.MediaSource
import app.ads3.ResourceRequest

internal class AdRequestParams(
    val tag: String,
    private val adWillAutoPlay: Boolean = true,
    private val adWillPlayMuted: Boolean = true,
    private val maxRedirects: Int = 1,
) {

    fun createRequest(source: MediaSource): AdsRequest {
        val bundle = ResourceRequest.createBundle(tag)
        return AdsRequest(
            source,
            adWillAutoPlay,
            adWillPlayMuted,
            false,
            maxRedirectCount = maxRedirects,
            continuousPlay = false,
            bundle = bundle,
        )
    }
}

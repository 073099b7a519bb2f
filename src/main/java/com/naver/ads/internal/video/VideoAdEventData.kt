/*
 * Pairs an event type with the ad it concerns, which may be null, and a string-to-string map of
 * extra data, exposed as a VideoAdEvent.
 */
package com.naver.ads.internal.video

import ads.vast.LinearCreative2
import app.video.AdEventType
import app.video.VideoAdEvent

internal data class VideoAdEventData(
    override val ad: LinearCreative2?,
    override val type: AdEventType,
    val adData: Map<String, String>
): VideoAdEvent {

    override fun toString(): String {
        return "VideoAdEventImpl(ad=$ad, type=$type, adData=$adData)"
    }
}

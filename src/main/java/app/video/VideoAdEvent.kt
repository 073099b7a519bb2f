package app.video

import ads.vast.LinearCreative2

/** One event of a video ad that the ads manager hands to its listeners: its type and the ad. */
interface VideoAdEvent {
    val ad: LinearCreative2?
    val type: AdEventType

    fun interface AdEventListener {
        fun onVideoAdEvent(event: VideoAdEvent)
    }
}

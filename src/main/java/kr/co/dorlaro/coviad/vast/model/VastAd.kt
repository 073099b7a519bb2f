package kr.co.dorlaro.coviad.vast.model

/**
 * One VAST video ad as CoviAdPlayerView plays it: the linear creative (video, clicks, tracking
 * events by name: the player reads "imp", "start", "vimp" and "qtr1"-"qtr4", and "sec15"/"sec30"
 * when the video lasts that long; each must be there, an empty url sends nothing) and the
 * companion end screen.
 */
class VastAd(
    val linear: Linear,
    val companionAd: CompanionAd
) {
    /**
     * Clears every tracking event's send count, so a replay reports each event once more.
     */
    fun reset() {
        linear.trackingEvents.values.forEach { it.sendCount = 0 }
    }
}

class Linear(
    /** Length of the video in seconds. */
    val duration: Int,
    val mediaFile: MediaFile,
    val videoClicks: VideoClicks,
    val trackingEvents: Map<String, Tracking>
)

class MediaFile(
    val url: String,
    val width: Int,
    val height: Int
)

class VideoClicks(
    /** The landing page. */
    val clickThrough: String,
    val clickTracking: String
)

/**
 * A tracking URL fired once when playback reaches offset seconds; sendCount counts the sends.
 */
class Tracking(
    val url: String,
    val offset: Int,
    var sendCount: Int = 0
)

class CompanionAd(
    val imageUrl: String,
    val fallbackImageUrl: String,
    val ctaText: String
)

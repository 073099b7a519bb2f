package com.naver.gfpsdk.mediation

/**
 * What the app hands to the native video options so the outstream player's QoE (quality of
 * experience) log can be sent: the log host and path, the service and client ids, the viewer and
 * cookie data, and the time table (seconds between sends). creativeId is filled in by the SDK
 * from the ad being played.
 */
class QoeTrackingInfo @JvmOverloads constructor(
    val hostString: String,
    val path: String,
    val serviceId: String,
    val ownerServiceId: String,
    val clientId: String,
    val appId: String,
    val timeTable: List<Int> = emptyList(),
    val viewerInfo: String = "",
    val cookieString: String = "",
) {
    var creativeId: String? = null
}

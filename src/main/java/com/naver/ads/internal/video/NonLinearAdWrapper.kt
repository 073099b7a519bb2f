package com.naver.ads.internal.video

import model.TrackingEntry
import vast.NonLinearCreative

/**
 * Builds one resolved non-linear creative from a NonLinear element and the tracking of its
 * NonLinearAds block; each wrapper creative adds its NonLinearAds tracking.
 */
internal class NonLinearAdWrapper(
    creative: Creative,
    nonLinearAds: NonLinearAdsImpl,
    private val nonLinear: NonLinear,
) : AdWrapper<NonLinearCreative>(creative) {

    private val trackingEvents: MutableList<TrackingEntry> = nonLinearAds.trackingEvents.toMutableList()

    override fun resolveWith(resolvedWrapper: Creative) {
        resolvedWrapper.nonLinearAds?.let { trackingEvents += it.trackingEvents }
    }

    override fun buildAd(): NonLinearCreative = ResolvedNonLinearImpl(
        id = creativeId,
        adId = adId,
        sequence = sequence,
        apiFramework = nonLinear.apiFramework ?: apiFramework,
        universalAdIds = universalAdIds,
        creativeExtensions = creativeExtensions,
        trackingEvents = trackingEvents.toList(),
        clickThroughUrlTemplate = nonLinear.clickThrough,
        clickTrackingUrlTemplates = nonLinear.clickTrackings,
        customClickUrlTemplates = emptyList(),
        width = nonLinear.width,
        height = nonLinear.height,
        expandedWidth = nonLinear.expandedWidth,
        expandedHeight = nonLinear.expandedHeight,
        scalable = nonLinear.scalable,
        maintainAspectRatio = nonLinear.maintainAspectRatio,
        minSuggestedDuration = nonLinear.minSuggestedDuration,
        staticResources = nonLinear.staticResources,
        iFrameResources = nonLinear.iFrameResources,
        htmlResources = nonLinear.htmlResources,
    )
}

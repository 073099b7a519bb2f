/*
 * Copies a companion's fields out of a creative when constructed, then turns them into a
 * ResolvedCompanionImpl in buildAd. Click-tracking URLs are kept in a mutable set, so resolveWith
 * can merge URLs from another Creative before buildAd is called. The RequirementMode comes from
 * the creative's CompanionAds, not from the companion itself.
 */
package com.naver.ads.internal.video

import ads.vast.MediaConstraints
import vast.StaticResource
import model.TrackingEntry
import app.util.Preconditions

internal class CompanionAdWrapper constructor(
    creative: Creative,
    companion: CompanionImpl
) : AdWrapper<MediaConstraints>(creative) {

    override fun buildAd(): MediaConstraints {
        // clickTrackings is copied into a list here, so later resolveWith calls don't change an ad
        // already built. customClickUrlTemplates is always empty.
        return ResolvedCompanionImpl(
            id = creativeId,
            adId = adId,
            sequence = sequence,
            apiFramework = apiFramework,
            universalAdIds = universalAdIds,
            creativeExtensions = creativeExtensions,
            trackingEvents = trackingEvents,
            clickThroughUrlTemplate = clickThrough,
            clickTrackingUrlTemplates = clickTrackings.toList(),
            customClickUrlTemplates = emptyList(),
            required = required,
            width = width,
            height = height,
            assetWidth = assetWidth,
            assetHeight = assetHeight,
            expandedWidth = expandedWidth,
            expandedHeight = expandedHeight,
            adSlotId = adSlotId,
            renderingMode = renderingMode,
            staticResources = staticResources,
            iFrameResources = iFrameResources,
            htmlResources = htmlResources,
            xmlEncoded = xmlEncoded,
            altText = altText
        )
    }

    /**
     * Only click-tracking URLs are merged, and set semantics drop any URL already present. Call
     * this before buildAd, since the built ad takes a snapshot.
     */
    override fun resolveWith(resolvedWrapper: Creative) {
        clickTrackings.addAll(resolvedWrapper.clickTracking)
    }

    /**
     * Requires creative.companionAds to be non-null when the wrapper is constructed; it is checked
     * through Preconditions.checkNotNull.
     */
    private val required: MediaConstraints.RequirementMode? = Preconditions.checkNotNull<CompanionAdsImpl>(creative.companionAds, "CompanionAds is required.").required

    private val width: Int = companion.width
    private val height: Int = companion.height
    private val assetWidth: Int? = companion.assetWidth
    private val assetHeight: Int? = companion.assetHeight
    private val expandedWidth: Int? = companion.expandedWidth
    private val expandedHeight: Int? = companion.expandedHeight
    private val adSlotId: String? = companion.adSlotId
    private val renderingMode: MediaConstraints.RenderingMode = companion.renderingMode

    private val staticResources: List<StaticResource> = companion.staticResources
    private val iFrameResources: List<String> = companion.iFrameResources
    private val htmlResources: List<String> = companion.htmlResources

    /**
     * Null when the companion has no adParameters.
     */
    private val xmlEncoded: Boolean? = companion.adParameters?.xmlEncoded
    private val altText: String? = companion.altText

    private val clickThrough: String? = companion.companionClickThrough
    /**
     * toMutableSet makes a LinkedHashSet copy, so merges never touch the companion's own
     * collection and first-seen order is kept. Example: ["a","b","a"] becomes {a,b}; resolveWith
     * with ["b","c"] then gives {a,b,c}.
     */
    private val clickTrackings: MutableSet<String> = companion.companionClickTrackings.toMutableSet()
    private val trackingEvents: List<TrackingEntry> = companion.trackingEvents
}

package com.naver.gfpsdk.internal.mediation.nda

import app.ads3.AdStyleSlotsType
import app.ads3.MediaTypes
import app.video.AdsRequest2
import image.BitmapRequest

/**
 * Every collection defaults to empty, so all lookups on a default instance return null.
 */
internal class ResolvedAdResources constructor(
    override val mediaType: MediaTypes.MediaType? = null,
    val imageRequests: List<BitmapRequest> = ArrayList(),
    val videoAdsRequests: List<AdsRequest2> = ArrayList(),
    val resolvedLabelResources: Map<String, LabelResource> = LinkedHashMap(),
    val resolvedImageResources: Map<String, ImageResource> = LinkedHashMap(),
    val resolvedVideoResources: Map<String, VideoResource> = LinkedHashMap(),
    val resolvedMarkupResources: Map<String, MarkupResource> = LinkedHashMap(),
    val resolvedPropertyResources: Map<String, PropertyResource> = LinkedHashMap(),
    val resolvedTrackingResources: Map<String, TrackingResource> = LinkedHashMap(),
    override val slotsType: AdStyleSlotsType? = null,
    override val slots: List<ResolvedTemplateAd> = emptyList(),
) : AdResourceProvider {

    override fun getMarkupResource(key: String) =
        resolvedMarkupResources[key]

    override fun getLabelResource(key: String) =
        resolvedLabelResources[key]

    override fun getTrackingResource(key: String) = resolvedTrackingResources[key]

    override fun getImageResource(key: String) =
        resolvedImageResources[key]

    override fun getVideoResource(key: String) =
        resolvedVideoResources[key]

    /**
     * Lookup order is label, then image, then video, so a key present in several maps resolves to
     * its label resource.
     */
    override fun getImageAssetSource(key: String): ImageAssetSource? =
        resolvedLabelResources[key] ?: resolvedImageResources[key] ?: resolvedVideoResources[key]

    // Requests are matched by the "tag" value in their extras.
    override fun getAdsRequest(key: String) =
        videoAdsRequests.firstOrNull { (it.extras?.getString("tag")) == key }

    /**
     * The first request whose extras "tag" equals the key wins; requests with no extras never
     * match.
     */
    override fun getBitmapRequest(key: String) =
        imageRequests.firstOrNull { (it.extras?.getString("tag")) == key }

    override fun getPropertyResource(key: String) =
        resolvedPropertyResources[key]
}

/*
 * Serves as the lookup store for an ad's resolved assets, keeping text, image, video, markup,
 * property and tracking resources in maps keyed by asset key, plus lists of pending image and
 * video requests. Each getter is a direct map read or a first-match list scan, so a missing key
 * yields null rather than an error. Every collection defaults to empty, so any resource kind can
 * be left out.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.ads3.AdStyleSlotsType
import app.ads3.NativeAsset
import app.video.AdsRequest
import image.BitmapRequest

internal class ResolvedAdResources constructor(
    override val mediaType: NativeAsset.MediaType? = null,
    val imageRequests: List<BitmapRequest> = ArrayList(),
    val videoAdsRequests: List<AdsRequest> = ArrayList(),
    val textAssetMap: Map<String, LabelResource> = LinkedHashMap(),
    val imageAssets: Map<String, ImageResource> = LinkedHashMap(),
    val videoAssets: Map<String, VideoResource> = LinkedHashMap(),
    val markups: Map<String, MarkupResource> = LinkedHashMap(),
    val propertyAssets: Map<String, PropertyResource> = LinkedHashMap(),
    val trackingResources: Map<String, TrackingResource> = LinkedHashMap(),
    override val slotsType: AdStyleSlotsType? = null,
    override val slots: List<NativeTemplateSlot> = emptyList(),
) : AdResourceProvider {

    override fun getMarkupResource(key: String) =
        markups[key]

    override fun getLabelResource(key: String) =
        textAssetMap[key]

    override fun getTrackingResource(key: String) = trackingResources[key]

    override fun getImageResource(key: String) =
        imageAssets[key]

    override fun getVideoResource(key: String) =
        videoAssets[key]

    /**
     * Lookup order is text, then image, then video, so a key present in several maps resolves to
     * the text resource first.
     */
    override fun getImageAssetSource(key: String): ImageAssetSource? =
        textAssetMap[key] ?: imageAssets[key] ?: videoAssets[key]

    // Requests are matched by the "tag" value in their extras.
    override fun getAdsRequest(key: String) =
        videoAdsRequests.firstOrNull { (it.bundle?.getString("tag")) == key }

    /**
     * The first request whose extras hold the matching tag wins; null extras give null, which
     * never equals a non-null key.
     */
    override fun getBitmapRequest(key: String) =
        imageRequests.firstOrNull { (it.extras?.getString("tag")) == key }

    override fun getPropertyResource(key: String) =
        propertyAssets[key]
}

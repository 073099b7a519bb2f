/*
 * Turns a native ad's data into loaded image and video resources, and tracks whether an ad that
 * has not yet been rendered has expired. The companion builds ResourceRequest lists of bitmap and
 * video requests, each named by a key. It hands them to ResourceLoader.load together with one of
 * three private AdLoadListener classes, then returns the Deferred of a TaskCompleter. Each
 * listener maps the ResourceResponse back into ImageResource, VideoResource and related maps, then
 * succeeds or fails that completer. The key given to a request is the key its listener reads back
 * from the response, so both sides must use the same names. createSlotAd is the exception: it
 * builds a slot template synchronously from source URIs without loading anything.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.net.Uri
import android.view.View
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotTemplateType
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import com.naver.gfpsdk.mediation.NdaImage
import ads.core.AdImage
import ads.core.AdMuteOption
import ads.core.AdProviderSource
import ads.core.MediaData
import ads.core.MuteFeedback
import ads.core.NativeAdOptions
import effect.BlurOptions
import image.BitmapRequest
import app.ads3.Ad
import app.ads3.NativeAsset
import app.ads3.AdInfo
import app.ads3.AdLoadListener
import app.ads3.AdStyleSlots
import app.ads3.AdStyleSlotsType
import app.ads3.AdStyleVisual
import app.ads3.AdViewType
import app.ads3.BitmapRequestCreator
import app.ads3.MediaDataImpl
import app.ads3.NativeData
import app.ads3.RequestOptions
import app.ads3.ResourceRequest
import app.ads3.ResourceResponse
import app.ads3.ResourceLoader
import tasks.Deferred
import tasks.TaskCompleter
import app.util.Preconditions
import ads.vast.VastParser
import app.video.MediaSource
import app.video.AdsRequest
import ads.vast.ResolvedVast

/**
 * Ties one renderer to its resolved resources, which are passed to BaseRenderer. The expiry span
 * and media alt text are fixed when the object is constructed.
 */
internal abstract class BaseNativeAd<TRenderingOptions : ClickHandlerProvider>(
    resolvedAd: AdResourceProvider,
    val resolveResult: NativeAdResolveResult,
    private val expireTimeMillis: Long,
    val mediaAltText: String?,
    override val renderer: BaseNativeAdRenderer<TRenderingOptions>,
) : BaseRenderer<TRenderingOptions>(resolvedAd) {

    /**
     * Holds the construction time until onPrepare replaces it with Long.MAX_VALUE; isExpired
     * treats that value as meaning rendering has begun.
     */
    private var shownAtMillis: Long = System.currentTimeMillis()
    private val views: List<View> = ArrayList()

    /**
     * Builds a new MediaDataImpl on every call from the renderer's ad type, media aspect ratio and
     * media info, so it reflects the renderer's values at the moment of the call.
     */
    fun createRenderInfo(): MediaData {
        return MediaDataImpl(renderer.adType, renderer.mediaAspectRatio, renderer.mediaInfo)
    }

    /**
     * True only when an expiry is set (above zero), rendering has not started, and more than
     * expireTimeMillis has passed since construction. Example: with 60000, a read 61000 ms after
     * construction is true, and a read after onPrepare is false whatever the time. A zero or
     * negative span gives false.
     */
    val isExpired: Boolean get() {
        return expireTimeMillis > 0 && shownAtMillis != Long.MAX_VALUE && System.currentTimeMillis() - shownAtMillis > expireTimeMillis
    }

    /**
     * Delegates entirely to renderer.prepare() and changes no state here.
     */
    fun untrackView() {
        renderer.prepare()
    }

    /**
     * The reset comes before super.onPrepare so isExpired already reads false while the base
     * preparation runs.
     */
    override fun onPrepare(context: Context, renderingOptions: TRenderingOptions) {
        // Once rendering starts the ad no longer expires.
        shownAtMillis = Long.MAX_VALUE
        super.onPrepare(context, renderingOptions)
    }

    /**
     * Passes the feedback to the renderer unchanged.
     */
    fun handleFeedback(feedback: MuteFeedback) {
        renderer.handleMuteFeedback(feedback)
    }

    /**
     * Read from the renderer on every access and not cached here.
     */
    val adChoicesData: AdMuteOption?
        get() = renderer.adChoicesData

    companion object {
        /**
         * Used by loadRequiredAssets for the images in MediaExtension.images; the other loaders
         * receive their factory from the caller.
         */
        val defaultImageRequest = BitmapRequestCreator(2.0)

        /**
         * Converts adStyle.type through AdViewType.fromCode and passes the result to
         * Preconditions.checkNotNull, so a missing adStyle, a missing type and an unrecognised
         * code all reach the same "null or invalid" check.
         */
        @JvmStatic
        fun getStyleType(adInfo: AdInfo): AdViewType {
            return Preconditions.checkNotNull<AdViewType>(AdViewType.fromCode(adInfo.adStyle?.type), "AdStyleType is null or invalid.")
        }

        /**
         * Null when adStyle is absent; createSlotAd requires this value to be present.
         */
        @JvmStatic
        fun getStyle(adInfo: AdInfo): AdStyleVisual? {
            return adInfo.adStyle?.visual
        }

        /**
         * Passed through Preconditions.checkNotNull so callers work with a non-null NativeData.
         */
        @JvmStatic
        fun getNativeData(adInfo: AdInfo): NativeData {
            return Preconditions.checkNotNull<NativeData>(adInfo.nativeData, "Native data is null.")
        }

        /**
         * Alt text of the main media, taken from its nativeAssets; null if either level is
         * missing. Both listeners attach it to the "main_image" resource.
         */
        @JvmStatic
        fun getMediaDescription(nativeData: NativeData): String? {
            return nativeData.media?.nativeAssets?.altText
        }

        /**
         * Null when the ad has no adStyle or the style has no slots.
         */
        @JvmStatic
        fun getSlotAdType(adInfo: AdInfo): AdStyleSlots? {
            return adInfo.adStyle?.slots
        }

        /**
         * NativeAdAssetsLoadListener uses this as the alt text of the "icon" image.
         */
        @JvmStatic
        fun getIconAltText(nativeData: NativeData): String? {
            return nativeData.icon?.altSource?.altText
        }

        /**
         * Chooses the option by which of privUrl and muteUrl are non-blank. Both give OptOut, with
         * privUrl as the title and feedback items built from muteUrl; only privUrl gives Privacy;
         * only muteUrl gives AdMute; neither gives null. A missing adChoice also yields null.
         * Example: privUrl "x" with muteUrl "  " gives Privacy("x"), because a whitespace-only
         * string is blank.
         */
        @JvmStatic
        fun toAdSourceInfo(adInfo: AdInfo, context: Context): AdMuteOption? {
            return adInfo.adChoice?.run {
                val title = privUrl
                val url = muteUrl

                when {
                    title.isNotBlank() && url.isNotBlank() -> {
                        AdMuteOption.OptOut(title, NdaProviderHelper.muteFeedbackItems(context, url))
                    }

                    title.isNotBlank() -> {
                        AdMuteOption.Privacy(title)
                    }

                    url.isNotBlank() -> {
                        AdMuteOption.AdMute(NdaProviderHelper.muteFeedbackItems(context, url))
                    }

                    else -> {
                        null
                    }
                }
            }
        }

        /**
         * Wraps one icon request under the given key. When the icon, its src or a non-blank src is
         * missing, it returns an empty ResourceRequest rather than null, so buildNativeAd can
         * concatenate its lists without checks.
         */
        private fun createIconAssets(
            icon: NativeAsset.ImageAsset?,
            imageRequestFactory: BitmapRequestCreator,
            key: String,
        ): ResourceRequest {
            return icon?.src?.takeIf { it.isNotBlank() }?.let {
                ResourceRequest(
                    listOf(
                        imageRequestFactory.create(
                            Uri.parse(it), key,
                        ),
                    ),
                )
            } ?: ResourceRequest()
        }

        /**
         * Same request shape as createIconAssets, but returns null for a missing or blank src so
         * callers can drop it with mapNotNull. The key becomes the name under which the loaded
         * image appears in the response.
         */
        fun createImageAssets(
            mediaImage: NativeAsset.ImageAsset?,
            imageRequestFactory: BitmapRequestCreator,
            key: String,
        ): ResourceRequest? {
            return mediaImage?.src?.takeIf { it.isNotBlank() }?.let {
                ResourceRequest(
                    listOf(
                        imageRequestFactory.create(
                            Uri.parse(it), key,
                        ),
                    ),
                )
            }
        }

        /**
         * Requests the main media under fixed keys that the listeners look up later. An IMAGE
         * gives "main_image". A VIDEO gives "main_video" from videoSrc, plus
         * "main_video_thumbnail_image" from a non-blank thumbnailSrc. addBlurImage adds a blurred
         * copy under a "main_blur_..." key. A null asset, an UNKNOWN type or blank sources give
         * empty lists. Example: a VIDEO with a blank thumbnailSrc and blur on yields one video
         * request and no images.
         */
        private fun createMediaAssets(
            mediaAsset: NativeAsset.MediaAsset?,
            imageRequestFactory: BitmapRequestCreator,
            videoAdsRequestFactory: RequestOptions,
            addBlurImage: Boolean,
        ): ResourceRequest {
            val imageRequests = mutableListOf<BitmapRequest>()
            val videoAdsRequests = mutableListOf<AdsRequest>()

            mediaAsset?.let { media ->
                when (media.type) {
                    NativeAsset.MediaType.IMAGE -> {
                        media.src.takeIf { it.isNotBlank() }?.let { image ->
                            imageRequests.add(
                                imageRequestFactory.create(
                                    Uri.parse(image),
                                    "main_image",
                                ),
                            )
                            // The blurred copy reuses the same source URI with BlurOptions, so
                            // turning blur on doubles the image requests for the main media.
                            if (addBlurImage) {
                                imageRequests.add(
                                    imageRequestFactory.create(
                                        Uri.parse(image),
                                        "main_blur_image",
                                        BlurOptions(15, 10),
                                    ),
                                )
                            }
                        }
                    }

                    // videoSrc is wrapped as MediaSource.XmlSource. The thumbnail is only
                    // considered inside this block, so a video with a blank videoSrc gets no
                    // thumbnail request either.
                    NativeAsset.MediaType.VIDEO -> {
                        media.videoSrc.takeIf { it.isNotBlank() }?.let { video ->
                            videoAdsRequests.add(
                                videoAdsRequestFactory.create(
                                    MediaSource.XmlSource(video),
                                    "main_video",
                                ),
                            )

                            media.thumbnailSrc.takeIf { it.isNotBlank() }?.let { thumbnail ->
                                imageRequests.add(
                                    imageRequestFactory.create(
                                        Uri.parse(thumbnail),
                                        "main_video_thumbnail_image",
                                    ),
                                )
                                if (addBlurImage) {
                                    imageRequests.add(
                                        imageRequestFactory.create(
                                            Uri.parse(thumbnail),
                                            "main_blur_video_thumbnail_image",
                                            BlurOptions(15, 10),
                                        ),
                                    )
                                }
                            }
                        }
                    }

                    NativeAsset.MediaType.UNKNOWN -> {}
                }
            }

            return ResourceRequest(
                imageRequests,
                videoAdsRequests,
            )
        }

        /**
         * Turns each extra-image entry into a request named by its map key, skipping null assets
         * and blank sources. NativeAdAssetsLoadListener later resolves these keys against
         * nativeData.extraImage.
         */
        private fun createIconAssetMap(
            extraImageAssets: Map<String, NativeAsset.ImageAsset?>,
            imageRequestFactory: BitmapRequestCreator,
        ): ResourceRequest {
            val imageRequests = buildList {
                extraImageAssets.forEach { (key, value) ->
                    value?.src?.takeIf { it.isNotBlank() }?.let {
                        add(
                            imageRequestFactory.create(
                                Uri.parse(it),
                                key,
                            ),
                        )
                    }
                }
            }
            return ResourceRequest(imageRequests)
        }

        /**
         * Loads the media's child images plus its main media image, and resolves the Deferred
         * through NativeAdImageLoadListener. Media must be non-null, and its width and height are
         * checked to be at least 0 before any request is built. Only the image requests of
         * createMediaAssets are used and blur is off, so a VIDEO media contributes its thumbnail
         * but no video request.
         */
        @Suppress("LongMethod")
        @JvmStatic
        fun loadMediaAssets(
            nativeData: NativeData,
            imageRequestFactory: BitmapRequestCreator,
            videoAdsRequestFactory: RequestOptions,
        ): Deferred<ResolvedAdResources> {
            val completer = TaskCompleter()
            val media = Preconditions.checkNotNull<NativeAsset.MediaAsset>(nativeData.media, "Media is null.")
            val width = Preconditions.checkAtLeast(media.width, 0, "Invalid media width.")
            val height = Preconditions.checkAtLeast(media.height, 0, "Invalid media height.")

            // Child image requests come first, keyed by their map keys in nativeAssets.images,
            // followed by the main media requests. A media without nativeAssets contributes only
            // the latter.
            val requests: List<BitmapRequest> = (media.nativeAssets?.let { mediaImages ->
                buildList {
                    mediaImages.images.mapNotNull { imageAsset ->
                        createImageAssets(
                            mediaImage = imageAsset.value,
                            imageRequestFactory = imageRequestFactory,
                            key = imageAsset.key,
                        )
                    }.flatMap {
                        it.imageRequests
                    }.let {
                        addAll(it)
                    }
                }
            } ?: emptyList()) + createMediaAssets(
                mediaAsset = media,
                imageRequestFactory = imageRequestFactory,
                videoAdsRequestFactory = videoAdsRequestFactory,
                addBlurImage = false,
            ).imageRequests

            // Empty here; the listener fills it once loading finishes, and this same map instance
            // becomes the result's imageAssets.
            val imageResources: MutableMap<String, ImageResource> = mutableMapOf()
            val assetsRequests = ResourceRequest(requests)

            ResourceLoader.load(
                assetsRequests,
                NativeAdImageLoadListener(
                    completer = completer,
                    media = media,
                    request = assetsRequests,
                    imageResources = imageResources,
                    width = width,
                    height = height,
                    nativeData = nativeData,
                ),
            )

            // The cast is unchecked; the listener above only ever succeeds the completer with a
            // ResolvedAdResources.
            @Suppress("UNCHECKED_CAST")
            return completer.deferred as Deferred<ResolvedAdResources>
        }

        /**
         * Builds the full native ad. It tries the icon under "icon", includes the main media only
         * when video is enabled (blur follows isBlurBackgroundEnabled), and adds each extra image
         * under its own key. All requests go into one ResourceRequest with VAST pre-optimization
         * options carrying the configured maximum bitrate. NativeAdAssetsLoadListener turns the
         * response into ResolvedAdResources that also carry slotsType and slots.
         */
        @JvmStatic
        fun buildNativeAd(
            nativeData: NativeData,
            nativeAdOptions: NativeAdOptions,
            imageRequestFactory: BitmapRequestCreator,
            videoAdsRequestFactory: RequestOptions,
            slotsType: AdStyleSlotsType?,
            slots: List<NativeTemplateSlot>,
        ): Deferred<ResolvedAdResources> {
            val completer = TaskCompleter()

            val iconRequests = createIconAssets(
                icon = nativeData.icon,
                imageRequestFactory = imageRequestFactory,
                key = "icon",
            )

            // With video disabled the whole media asset is skipped, including an IMAGE media, so
            // no "main_image" request is made either.
            val mediaAssets = if (nativeAdOptions.isVideoEnabled) {
                createMediaAssets(
                    mediaAsset = nativeData.media,
                    imageRequestFactory = imageRequestFactory,
                    videoAdsRequestFactory = videoAdsRequestFactory,
                    addBlurImage = nativeAdOptions.isBlurBackgroundEnabled
                )
            } else {
                ResourceRequest()
            }

            val extraAssets = createIconAssetMap(nativeData.extraImage, imageRequestFactory)

            // Image lists are joined in the order icon, media, extra. Extra images contribute no
            // video requests.
            val assetsRequests = ResourceRequest(
                iconRequests.imageRequests + mediaAssets.imageRequests + extraAssets.imageRequests,
                iconRequests.videoAdsRequests + mediaAssets.videoAdsRequests,
                VastParser.PreOptimizationOptions().copy(nativeAdOptions.videoOptions.maxBitrateKbps)
            )

            // The listener holds assetsRequests so the result can report exactly the requests that
            // were issued.
            ResourceLoader.load(
                assetsRequests,
                NativeAdAssetsLoadListener(
                    nativeData = nativeData,
                    nativeAdOptions = nativeAdOptions,
                    completer = completer,
                    request = assetsRequests,
                    slotsType = slotsType,
                    slots = slots,
                )
            )

            @Suppress("UNCHECKED_CAST")
            return completer.deferred as Deferred<ResolvedAdResources>
        }

        /**
         * Loads a rich media extension. Images from assets.images are requested with
         * defaultImageRequest. Then, only if every required key is present, each asset kind
         * becomes either a request or a finished resource. Text, property and tracking assets need
         * no loading and are built here; image and VAST assets are requested and resolved by
         * NativeAssetsLoadListener. If a required key is missing, the Deferred fails with
         * IllegalArgumentException and nothing is loaded.
         */
        @JvmStatic
        fun loadRequiredAssets(
            assets: NativeAsset.MediaExtension,
            requiredAssetsProvider: RichMediaAdView.AssetConfig,
        ): Deferred<ResolvedAdResources> {
            val completer = TaskCompleter()
            val requests = mutableListOf<BitmapRequest>()
            // takeIf drops an empty list, so addAll is skipped when no extension image has a
            // usable source.
            assets.images.mapNotNull { (key, value) ->
                createImageAssets(
                    mediaImage = value,
                    imageRequestFactory = defaultImageRequest,
                    key = key,
                )
            }.flatMap {
                it.imageRequests
            }.takeIf {
                it.isNotEmpty()
            }?.let {
                requests.addAll(it)
            }

            // The label, property and tracking maps are complete before loading starts; the image
            // and video maps start empty and the listener fills them.
            if (hasRequiredAssets(requiredAssetsProvider, assets.assetsByKind)) {
                val labelResources: MutableMap<String, LabelResource> = mutableMapOf()
                val imageResources: MutableMap<String, ImageResource> = mutableMapOf()
                val videoResources: MutableMap<String, VideoResource> = mutableMapOf()
                val propertyResources: MutableMap<String, PropertyResource> = mutableMapOf()
                val trackingResources: MutableMap<String, TrackingResource> = mutableMapOf()
                val imageAssets: MutableMap<String, NativeAsset.Asset> = mutableMapOf()
                val vastAssets: MutableMap<String, NativeAsset.Asset> = mutableMapOf()
                val videoRequests = mutableListOf<AdsRequest>()

                assets.assetsByKind.forEach { (kind, assetsBy) ->
                    when (kind) {
                        NativeAsset.AssetKind.IMAGES -> {
                            // One image asset can feed several builders registered under its key.
                            // Each builder adds its own request and records the asset under the
                            // builder's tag, which is the key the listener reads back. If two
                            // builders share a tag, only the last asset stays in imageAssets.
                            assetsBy.forEach { asset ->
                                requiredAssetsProvider.images[asset.key]?.forEach { imageAssetBuilder ->
                                    imageAssets[imageAssetBuilder.tag] = asset
                                    requests.add(imageAssetBuilder.createRequest(Uri.parse(asset.value)))
                                }
                            }
                        }

                        NativeAsset.AssetKind.VASTS -> {
                            // Only VAST keys known to the config are requested. Each is recorded
                            // under the asset key itself, with its value wrapped as an XmlSource.
                            assetsBy.forEach { asset ->
                                requiredAssetsProvider.vasts[asset.key]?.let { vastAssetBuilder ->
                                    vastAssets[asset.key] = asset
                                    videoRequests.add(vastAssetBuilder.createRequest(MediaSource.XmlSource(asset.value)))
                                }
                            }
                        }

                        // Each text becomes a label using the asset's own link, falling back to
                        // the extension's defaultLink. For duplicate keys, associate keeps the
                        // later asset.
                        NativeAsset.AssetKind.TEXTS -> {
                            labelResources.putAll(
                                assetsBy.associate {
                                    it.key to LabelResource(
                                        it.key,
                                        NativeAsset.Asset.getLink(it) ?: assets.defaultLink,
                                        it.value,
                                    )
                                },
                            )
                        }

                        NativeAsset.AssetKind.PROPERTIES -> {
                            propertyResources.putAll(
                                assetsBy.associate { it.key to PropertyResource(it.key, it.value) },
                            )
                        }

                        // Tracking resources carry the asset's URL list instead of its value.
                        NativeAsset.AssetKind.TRACKINGS -> {
                            trackingResources.putAll(
                                assetsBy.associate { it.key to TrackingResource(it.key, it.urls) },
                            )
                        }

                        else -> {}
                    }
                }

                ResourceLoader.load(
                    ResourceRequest(requests, videoRequests),
                    NativeAssetsLoadListener(
                        imageAssets = imageAssets,
                        vastAssets = vastAssets,
                        completer = completer,
                        images = requests,
                        vastRequests = videoRequests,
                        labelResources = labelResources,
                        imageResources = imageResources,
                        videoResources = videoResources,
                        propertyResources = propertyResources,
                        trackingResources = trackingResources,
                        nativeAssets = assets,
                    ),
                )
            } else {
                completer.fail(IllegalArgumentException("Required asset is missing."))
            }

            @Suppress("UNCHECKED_CAST")
            return completer.deferred as Deferred<ResolvedAdResources>
        }

        /**
         * Returns true when, for every kind present in the map, each key the config requires for
         * that kind appears among that kind's assets. Kinds missing from the map are not checked,
         * an empty map returns true, and TRACKINGS and other kinds require nothing. Example:
         * required texts {"title", "body"} against text keys ["title", "title"] gives an
         * intersection of size 1 versus 2, so false.
         */
        private fun hasRequiredAssets(
            requiredAssetsProvider: RichMediaAdView.AssetConfig,
            assets: Map<NativeAsset.AssetKind, List<NativeAsset.Asset>>,
        ): Boolean {
            return assets.all { (kind, asset) ->
                val assetKeys = asset.map { it.key }
                val requiredKeys = when (kind) {
                    NativeAsset.AssetKind.TEXTS -> requiredAssetsProvider.texts
                    NativeAsset.AssetKind.IMAGES -> requiredAssetsProvider.imageKeys
                    NativeAsset.AssetKind.VASTS -> requiredAssetsProvider.vastKeys
                    NativeAsset.AssetKind.PROPERTIES -> requiredAssetsProvider.properties
                    else -> emptySet()
                }
                assetKeys.intersect(requiredKeys).size == requiredKeys.size
            }
        }

        /**
         * Builds one slot template synchronously with no resource loading; AdImage values are
         * created straight from the source URIs. AdInfo, NativeData, media and the visual style
         * must be present and the media dimensions at least 0, each checked through Preconditions.
         */
        @Throws(NativeAdResolveException::class)
        fun createSlotAd(
            ad: Ad,
            slotPosition: Int,
            slotCount: Int,
            theme: AdProviderSource,
            slotsType: AdStyleSlotsType? = null,
        ): NativeTemplateSlot {
            val adInfo = Preconditions.checkNotNull<AdInfo>(ad.adInfo, "AdInfo is null.")
            val nativeData = Preconditions.checkNotNull<NativeData>(adInfo.nativeData, "NativeData is null.")
            val media = Preconditions.checkNotNull<NativeAsset.MediaAsset>(nativeData.media, "Media is null.")
            val width = Preconditions.checkAtLeast(media.width, 0, "Invalid media width.")
            val height = Preconditions.checkAtLeast(media.height, 0, "Invalid media height.")
            val adStyle = Preconditions.checkNotNull<AdStyleVisual>(getStyle(adInfo), "AdStyle is null for Slot.")

            val trackingResources: MutableMap<String, TrackingResource> = mutableMapOf()
            val imageResources: MutableMap<String, ImageResource> = mutableMapOf()

            val visualKey = adStyle.key
            // runCatching turns both an exception from findByVisualKey and a null result rejected
            // by checkNotNull into a failure. That failure is reported as NativeAdResolveException
            // with the GFP_NOT_SUPPORTED_VISUAL_KEY code.
            val visualKeyResult =
                runCatching { Preconditions.checkNotNull<SlotTemplateType>(SlotTemplateType.findByVisualKey(visualKey)) }

            val slotTemplate =
                if (visualKeyResult.isFailure) {
                    throw NativeAdResolveException(
                        "GFP_NOT_SUPPORTED_VISUAL_KEY",
                        "Not supported slot visual key. $visualKey",
                    )
                } else {
                    visualKeyResult.getOrThrow()
                }

            // Tracking entries are added only for non-empty URL lists, so an ad without them has
            // no slot tracking keys at all.
            ad.eventTracking?.vImp1px
                ?.takeIf { it.isNotEmpty() }
                ?.also {
                    trackingResources["slot_impression_1px"] = TrackingResource("slot_impression_1px", it)
                }

            ad.eventTracking?.viewableImpressions
                ?.takeIf { it.isNotEmpty() }
                ?.also {
                    trackingResources["slot_viewable_imp"] = TrackingResource("slot_viewable_imp", it)
                }

            // The icon takes the media's width and height, not sizes of its own.
            nativeData.icon?.also {
                imageResources["icon"] = ImageResource(
                    key = "icon",
                    link = it.link,
                    imageValue = AdImage(
                        null,
                        Uri.parse(it.src),
                        2.0,
                        width,
                        height,
                    ),
                    altTextValue = it.altSource?.altText,
                )
            }

            // "main_image" is added whatever the media type, from media.src.
            imageResources["main_image"] = ImageResource(
                key = "main_image",
                link = media.link,
                imageValue = AdImage(
                    null,
                    Uri.parse(media.src),
                    2.0,
                    width,
                    height,
                ),
                altTextValue = media.nativeAssets?.altText,
            )

            val adType = media.type
            // All labels are built with the theme passed in by the caller.
            val textAssetMap = nativeData.createTextAssetMap(theme)

            return ResolvedAdForTemplateImpl(
                resolvedAd = ResolvedAdResources(
                    mediaType = adType,
                    textAssetMap = textAssetMap,
                    imageAssets = imageResources,
                    trackingResources = trackingResources,
                    slotsType = slotsType,
                ),
                slotPosition = slotPosition,
                slotCount = slotCount,
                slotTemplate = slotTemplate,
            )
        }

        /**
         * Builds labels for the five standard fields under fixed keys, then appends the extraText
         * entries; null values are dropped. associateBy keeps the last label for each key, so an
         * extraText entry named "title" replaces the standard title.
         */
        private fun NativeData.createTextAssetMap(theme: AdProviderSource): Map<String, LabelResource> {
            val textAssets: List<LabelResource> = listOf(
                "title" to title,
                "body" to desc,
                "advertiser" to sponsor,
                "call_to_action" to cta,
                "notice" to notice,
            ).mapNotNull { (key, value) ->
                value?.let {
                    createTextAsset(
                        textAsset = it,
                        key = key,
                        theme = theme,
                    )
                }
            }

            val extraTextAssets: List<LabelResource> =
                extraText.mapNotNull { (key, value) ->
                    value?.let {
                        createTextAsset(
                            textAsset = it,
                            key = key,
                            theme = theme,
                        )
                    }
                }
            return (textAssets + extraTextAssets).associateBy { it.key }.toMap()
        }

        /**
         * Combines the text, its link, the theme and the optional style attribute into one
         * LabelResource.
         */
        private fun createTextAsset(
            textAsset: NativeAsset.TextAsset,
            key: String,
            theme: AdProviderSource,
        ): LabelResource {
            val text = textAsset.text
            val link = textAsset.link
            val style = textAsset.attributes?.style
            return LabelResource(key, link, text, theme, style)
        }
    }

    /**
     * Completion listener for buildNativeAd; it keeps the issued request together with the slot
     * data to put into the result.
     */
    private class NativeAdAssetsLoadListener(
        private val nativeData: NativeData,
        private val nativeAdOptions: NativeAdOptions,
        private val completer: TaskCompleter,
        private val request: ResourceRequest,
        private val slotsType: AdStyleSlotsType?,
        private val slots: List<NativeTemplateSlot>,
    ) : AdLoadListener {
        /**
         * Text labels are built here, after loading, with a theme derived from nativeAdOptions.
         * Each loaded image is matched by key: "main_image" takes the media link and alt text, and
         * "icon" takes the icon's. Every other key is looked up in nativeData.extraImage, so a key
         * with no entry there, such as a video thumbnail, gets a null link and alt text.
         */
        override fun onSuccess(
            request: ResourceRequest,
            response: ResourceResponse,
        ) {
            val textAssets = nativeData.createTextAssetMap(NdaProviderHelper.nativeTheme(nativeAdOptions))

            val imageResources: MutableMap<String, ImageResource> = mutableMapOf()
            val videoResources: MutableMap<String, VideoResource> = mutableMapOf()

            response.getImages().forEach { (key, image) ->
                imageResources[key] = when (key) {
                    "main_image" -> {
                        ImageResource(
                            key = key,
                            link = nativeData.media?.link,
                            imageValue = image,
                            altTextValue = getMediaDescription(nativeData),
                        )
                    }

                    "icon" -> {
                        ImageResource(
                            key = key,
                            link = nativeData.icon?.link,
                            imageValue = image,
                            altTextValue = getIconAltText(nativeData),
                        )
                    }

                    else -> {
                        val extraImage = nativeData.extraImage[key]
                        ImageResource(
                            key = key,
                            link = extraImage?.link,
                            imageValue = image,
                            altTextValue = extraImage?.altSource?.altText,
                        )
                    }
                }
            }

            // Every resolved VAST takes the main media's link, whatever its key.
            response.getVasts().forEach { (key, vast) ->
                videoResources[key] = VideoResource(key, nativeData.media?.link, vast)
            }

            completer.succeed(
                ResolvedAdResources(
                    mediaType = nativeData.media?.type,
                    imageRequests = this.request.imageRequests,
                    videoAdsRequests = this.request.videoAdsRequests,
                    textAssetMap = textAssets,
                    imageAssets = imageResources,
                    videoAssets = videoResources,
                    slotsType = slotsType,
                    slots = slots,
                ),
            )
        }

        /**
         * Any loading error fails the whole Deferred; no partial result is produced.
         */
        override fun onError(
            request: ResourceRequest,
            exception: Exception,
        ) {
            completer.fail(exception)
        }
    }

    /**
     * Completion listener for loadMediaAssets; width and height are the already-checked media
     * dimensions.
     */
    private class NativeAdImageLoadListener(
        private val completer: TaskCompleter,
        private val media: NativeAsset.MediaAsset,
        private val request: ResourceRequest,
        private val imageResources: MutableMap<String, ImageResource>,
        private val width: Int,
        private val height: Int,
        private val nativeData: NativeData,
    ) : AdLoadListener {
        override fun onSuccess(
            request: ResourceRequest,
            response: ResourceResponse,
        ) {
            // "main_image" is wrapped in NdaImage with the media's dimensions. Other keys are
            // looked up in media.nativeAssets.images and wrapped with that asset's own dimensions,
            // link and style; a blank alt text falls back to the media-level alt text. A key with
            // no entry, such as the video thumbnail, keeps the bare loaded image with no link or
            // alt text.
            response.getImages().forEach { (key, image) ->
                imageResources[key] = if (key == "main_image") {
                    // Reads the main image back from the response by name and checks it for null,
                    // instead of using the loop's value.
                    val resolvedImage = Preconditions.checkNotNull<AdImage>(response.getImage("main_image"))

                    ImageResource(
                        key = key,
                        imageValue = NdaImage(resolvedImage, width, height),
                        link = media.link,
                        altTextValue = getMediaDescription(nativeData),
                    )
                } else {
                    val mediaImageAsset = media.nativeAssets?.images?.get(key)
                    mediaImageAsset?.let {
                        ImageResource(
                            key = key,
                            imageValue = NdaImage(image, it.width, it.height),
                            link = it.link,
                            altTextValue = it.altSource?.altText?.takeIf { altText -> altText.isNotBlank() }
                                ?: media.nativeAssets?.altText,
                            styleValue = it.altSource?.style,
                        )
                    } ?: ImageResource(
                        key = key,
                        imageValue = image,
                    )
                }
            }
            // The result carries only the media type, the issued image requests and the images; it
            // has no text, video or slot data.
            completer.succeed(
                ResolvedAdResources(
                    mediaType = media.type,
                    imageRequests = this.request.imageRequests,
                    imageAssets = imageResources,
                ),
            )
        }

        override fun onError(
            request: ResourceRequest,
            exception: Exception,
        ) {
            completer.fail(exception)
        }
    }

    /**
     * Completion listener for loadRequiredAssets. The label, property and tracking maps arrive
     * already filled, while this listener fills the image and video maps.
     */
    private class NativeAssetsLoadListener(
        private val imageAssets: Map<String, NativeAsset.Asset>,
        private val vastAssets: Map<String, NativeAsset.Asset>,
        private val completer: TaskCompleter,
        private val images: List<BitmapRequest>,
        private val vastRequests: List<AdsRequest>,
        private val labelResources: MutableMap<String, LabelResource>,
        private val imageResources: MutableMap<String, ImageResource>,
        private val videoResources: MutableMap<String, VideoResource>,
        private val propertyResources: MutableMap<String, PropertyResource>,
        private val trackingResources: MutableMap<String, TrackingResource>,
        private val nativeAssets: NativeAsset.MediaExtension,
    ) : AdLoadListener {
        override fun onSuccess(
            request: ResourceRequest,
            response: ResourceResponse,
        ) {
            // Every tag recorded in imageAssets must have a loaded image in the response, checked
            // through Preconditions.checkNotNull. Its link falls back to the extension's
            // defaultLink.
            imageAssets.forEach {
                val image = Preconditions.checkNotNull<AdImage>(response.getImage(it.key))
                imageResources[it.key] = ImageResource(
                    key = it.key,
                    link = NativeAsset.Asset.getLink(it.value) ?: nativeAssets.defaultLink,
                    imageValue = image,
                )
            }

            // The remaining images, those from assets.images, are kept only when
            // nativeAssets.images has an entry with that key; any other key is dropped.
            response.getImages().filter {
                !imageAssets.containsKey(it.key)
            }.forEach { (key, image) ->
                val imageAsset = nativeAssets.images[key]
                imageAsset?.let { asset ->
                    imageResources[key] = ImageResource(
                        key = key,
                        imageValue = NdaImage(image, asset.width, asset.height),
                        link = asset.link,
                        altTextValue = asset.altSource?.altText?.takeIf { it.isNotBlank() } ?: nativeAssets.altText,
                        styleValue = asset.altSource?.style,
                    )
                }
            }

            // Each recorded VAST key must resolve in the response. Its link follows the same
            // asset-then-defaultLink fallback as the images.
            vastAssets.forEach {
                val vast = Preconditions.checkNotNull<ResolvedVast>(response.getVast(it.key))
                videoResources[it.key] =
                    VideoResource(it.key, NativeAsset.Asset.getLink(it.value) ?: nativeAssets.defaultLink, vast)
            }

            completer.succeed(
                ResolvedAdResources(
                    imageRequests = images,
                    videoAdsRequests = vastRequests,
                    textAssetMap = labelResources,
                    imageAssets = imageResources,
                    videoAssets = videoResources,
                    propertyAssets = propertyResources,
                    trackingResources = trackingResources,
                ),
            )
        }

        /**
         * Fails the Deferred with the loader's exception; none of the resources gathered for this
         * extension are returned.
         */
        override fun onError(
            request: ResourceRequest,
            exception: Exception,
        ) {
            completer.fail(exception)
        }
    }
}

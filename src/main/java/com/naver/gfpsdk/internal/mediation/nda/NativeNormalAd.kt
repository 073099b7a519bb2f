/*
 * Builds NativeNormalAd objects in two ways. One way resolves an AdInfo response on a background
 * task; the other wraps a template slot that has already been resolved. The AdInfo path checks the
 * style type, validates any slots and turns them into slot ads, then builds the native ad
 * resources through BaseNativeAd helpers. It waits on the background thread for that build, picks
 * a media renderer and wraps everything in a NativeAdRenderer. The renderer depends on the slots:
 * a horizontal-line orientation, other slots, or no slots, where out-stream video is tried first
 * and images are the fallback. The slot path always uses an image renderer, with expiry -1 and no
 * ad source info.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import app.ads3.AdInfo
import app.ads3.AdStyleSlotsType
import app.ads3.AdViewType
import app.ads3.AutoPlayConfig
import app.ads3.GfpNativeVideoOptions
import app.ads3.NativeAdStyle
import app.ads3.Orientation
import app.ads3.RequestOptions
import app.util.Preconditions
import ads.core.NativeAdOptions
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import com.naver.gfpsdk.mediation.nda.R
import ads.util.Logger
import tasks.Deferred
import tasks.Tasks

/**
 * NativeNormalAd is a NativeAd that represents a normal ad.
 */
internal class NativeNormalAd constructor(
    resolvedAd: AdResourceProvider,
    resolveResult: NativeAdResolveResult,
    expireTimeMillis: Long,
    mediaAltText: String?,
    val iconAltText: String?,
    renderer: NativeAdRenderer,
    val styleInNativeData: NativeAdStyle?
) : BaseNativeAd<NativeNormalAdRenderingOptions>(
    resolvedAd,
    resolveResult,
    expireTimeMillis,
    mediaAltText,
    renderer
) {

    companion object {

        private const val TAG = "NativeNormalAd"

        /**
         * Runs the whole resolution off the calling thread and gives back a Deferred for the
         * finished ad. Exceptions thrown while resolving are raised inside the background task,
         * not in this method.
         */
        @JvmStatic
        fun create(
            context: Context,
            adInfo: AdInfo,
            nativeAdOptions: NativeAdOptions,
            autoPlayConfig: AutoPlayConfig,
            vastMaxRedirect: Int
        ): Deferred<NativeNormalAd> {
            @Suppress("UNCHECKED_CAST")
            return Tasks.submitToBackground {
                return@submitToBackground resolveNativeNormalAd(
                    adInfo,
                    vastMaxRedirect,
                    nativeAdOptions,
                    autoPlayConfig,
                    context
                )
            } as Deferred<NativeNormalAd>
        }

        private fun resolveNativeNormalAd(
            adInfo: AdInfo,
            vastMaxRedirect: Int,
            nativeAdOptions: NativeAdOptions,
            autoPlayConfig: AutoPlayConfig,
            context: Context
        ): NativeNormalAd {
            // The BaseNativeAd companion object, which holds the helper functions used for parsing
            // and building below.
            val assets = BaseNativeAd

            // Checks ad style type.
            val adStyleType: AdViewType = assets.getStyleType(adInfo)
            // Only banner and feed native styles are accepted. Any other style stops resolution
            // with the message shown.
            Preconditions.checkArgument(
                adStyleType == AdViewType.BANNER_NATIVE || adStyleType == AdViewType.FEED_NATIVE,
                "Not supported ad style type. $adStyleType."
            )

            val slots = assets.getSlotAdType(adInfo)
            // This stays null when the response has no slots. A null value later sends
            // createMediaRenderer to the video or image branch.
            var slotsType: AdStyleSlotsType? = null
            val adStyleSlotsType = slots?.type

            val slotAds = mutableListOf<NativeTemplateSlot>()

            // if exists slot, checks if slots is supported and valid.
            if (adStyleSlotsType != null) {
                // An unsupported combination of slots type and style id gives null from fromType
                // and fails the not-null check. A validator that rejects the slots fails
                // checkState. Each failure is rethrown as its own NativeAdResolveException code.
                try {
                    slotsType =
                        Preconditions.checkNotNull<AdStyleSlotsType>(
                            AdStyleSlotsType.fromType(
                                adStyleSlotsType,
                                adInfo.adStyle?.id
                            )
                        )
                    Preconditions.checkState(slotsType.validator(adInfo.slots))
                } catch (e: NullPointerException) {
                    throw NativeAdResolveException(
                        "GFP_NOT_SUPPORTED_SLOTS_TYPE",
                        "Not supported slots type. $adStyleSlotsType"
                    )
                } catch (e: IllegalStateException) {
                    throw NativeAdResolveException(
                        "GFP_INVALID_SLOTS_RESPONSE",
                        "Invalid slots response for $slotsType."
                    )
                }

                // Each slot ad gets its position and the total, so three slot entries become
                // indices 0, 1 and 2, each with count 3.
                slotAds.addAll(
                    slotsType.slotsProvider(adInfo.slots)
                        .run {
                            val count = this.count()
                            this.mapIndexed { index, adData ->
                                assets.createSlotAd(
                                    adData,
                                    index,
                                    count,
                                    NdaProviderHelper.nativeTheme(nativeAdOptions),
                                    slotsType
                                )
                            }
                        }
                )
            }

            // The last flag is true unless the media is explicitly enabled. A missing nativeData,
            // a missing media or isEnabled false all give true.
            val requestOptions = RequestOptions(
                true,
                true,
                vastMaxRedirect,
                adInfo.nativeData?.media?.isEnabled != true
            )

            val nativeData = assets.getNativeData(adInfo)
            val task = assets.buildNativeAd(
                nativeData,
                nativeAdOptions,
                assets.defaultImageRequest,
                requestOptions,
                slotsType,
                slotAds.toList()
            )

            // Tasks.await blocks this background thread until the build task finishes. A null
            // result fails the not-null check and ends resolution.
            @Suppress("UNCHECKED_CAST")
            val resolvedAdForNormal = Preconditions.checkNotNull<ResolvedAdResources>(Tasks.await(task as Deferred<Any>) as ResolvedAdResources?)
            val mediaRenderer =
                createMediaRenderer(
                    slotsType,
                    resolvedAdForNormal,
                    nativeAdOptions,
                    adInfo,
                    autoPlayConfig
                )
            // A missing renderer is allowed unless the caller's options ask for a media view. In
            // that case resolution fails here.
            if (nativeAdOptions.hasMediaView() && (mediaRenderer == null)) {
                throw IllegalStateException("MediaRenderer is required.")
            }
            // A missing or blank icon alt text is replaced with the localized default description.
            // The expiry comes from the response.
            return NativeNormalAd(
                resolvedAdForNormal,
                NativeAdResolveResult.NOT_PREMIUM,
                adInfo.expireTimeMillis,
                assets.getMediaDescription(nativeData),
                assets.getIconAltText(nativeData)?.takeIf { it.isNotBlank() }
                    ?: context.resources.getString(R.string.gfp__ad__native_image_ad_desc),
                NativeAdRenderer(
                    resolvedAdForNormal,
                    assets.toAdSourceInfo(adInfo, context),
                    NdaProviderHelper.nativeTheme(nativeAdOptions),
                    mediaRenderer,
                    null
                ),
                nativeData.ext?.style
            )
        }

        /**
         * The cases are checked in order, so a horizontal-line orientation wins over the general
         * slots case. A failure to construct any renderer is logged and gives null instead of
         * throwing.
         */
        fun createMediaRenderer(
            slotsType: AdStyleSlotsType?,
            resolvedAdForNormal: AdResourceProvider,
            nativeAdOptions: NativeAdOptions,
            adInfo: AdInfo,
            autoPlayConfig: AutoPlayConfig
        ): MediaRenderer? {
            when {
                // This is an identity comparison of the enum constant. It is true only when slots
                // exist and their options carry this orientation.
                slotsType?.options?.orientation === Orientation.HORIZONTAL_LINE -> {
                    return runCatching {
                        VerticalTwoPartMediaRenderer(
                            adInfo,
                            resolvedAdForNormal,
                            nativeAdOptions,
                            autoPlayConfig,
                            slotsType
                        )
                    }.onFailure {
                        Logger.e(
                            TAG,
                            "Failed to create VerticalTwoPartMediaRenderer(" + it.message
                        )
                    }.getOrNull()
                }
                slotsType != null -> {
                    return runCatching {
                        SlotsRenderer(
                            resolvedAdForNormal,
                            nativeAdOptions,
                            slotsType
                        )
                    }.onFailure {
                        Logger.e(
                            TAG,
                            "Failed to create SlotsRenderer(" + it.message
                        )
                    }.getOrNull()
                }
                else -> {
                    val outstreamVideo = runCatching {
                        OutStreamVideoRenderer(
                            resolvedAdForNormal,
                            getVideoOptions(adInfo, nativeAdOptions),
                            autoPlayConfig
                        )
                    }.onFailure {
                        Logger.e(
                            TAG,
                            "Failed to create OutStreamVideoRenderer(" + it.message
                        )
                    }.getOrNull()
                    // If the video renderer could not be built, an image renderer is tried. If
                    // that fails as well, the result is null.
                    if (outstreamVideo == null) {
                        return runCatching {
                            ImageAdRenderer(resolvedAdForNormal, AspectRatioImageView.AspectRatioImageViewFactory())
                        }.onFailure {
                            Logger.e(
                                TAG,
                                "Failed to create ImageRenderer(" + it.message
                            )
                        }.getOrNull()
                    }
                    return outstreamVideo
                }
            }
        }

        /**
         * When QoE tracking info is present, this ad's creative id is written into it, and the
         * options' video options object is then returned.
         */
        fun getVideoOptions(adInfo: AdInfo, nativeAdOptions: NativeAdOptions): GfpNativeVideoOptions {
            @Suppress("DEPRECATION")
            nativeAdOptions.videoOptions.qoeTrackingInfo?.run { this.creativeId = adInfo.creativeId }
            return nativeAdOptions.videoOptions
        }

        /**
         * Builds an ad from a template slot with no background work. The expiry is -1, there is no
         * ad source info and no native style, and the renderer is always for images.
         */
        @JvmStatic
        fun create(
            resolvedAdForTemplate: NativeTemplateSlot,
            nativeAdOptions: NativeAdOptions
        ): NativeNormalAd {

            // Alt texts are read from the "main_image" and "icon" image resources. Unlike the
            // AdInfo path, a missing icon alt text stays null and gets no default.
            val mainImageAltText = resolvedAdForTemplate.getImageResource("main_image")?.altTextValue
            val iconAltText = resolvedAdForTemplate.getImageResource("icon")?.altTextValue

            val imageRenderer = ImageAdRenderer(resolvedAdForTemplate, AspectRatioImageView.AspectRatioImageViewFactory())

            return NativeNormalAd(
                resolvedAdForTemplate,
                NativeAdResolveResult.NOT_PREMIUM,
                -1,
                mainImageAltText,
                iconAltText,
                NativeAdRenderer(
                    resolvedAdForTemplate,
                    null,
                    NdaProviderHelper.nativeTheme(nativeAdOptions),
                    imageRenderer,
                    null
                ),
                null
            )
        }
    }
}

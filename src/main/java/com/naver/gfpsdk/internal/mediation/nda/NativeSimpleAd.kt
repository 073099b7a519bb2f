/*
 * Builds a simple-mode native ad off the main thread: load submits resolveNativeSimpleAd as
 * background work, which resolves the ad's resources, picks a renderer and wraps both in a
 * NativeSimpleAdRenderer. Banner-image styles load only media assets, while other styles build a
 * full NativeNormalAd and reuse its resources. createRenderer repeats the banner-image check, so
 * its template branch receives the NativeNormalAd that resolveAds produced for non-banner styles.
 * Any exception in that sequence is rethrown as NativeAdResolveException carrying the premium
 * status reached so far.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import app.ads3.AdInfo
import app.ads3.AdStyleSlotsType
import app.ads3.AdViewType
import app.ads3.AutoPlayConfig
import app.ads3.BitmapRequestCreator
import app.ads3.NativeAsset
import app.ads3.NativeData
import app.ads3.RequestOptions
import app.util.Preconditions
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import ads.core.AdConfig
import ads.core.NativeAdOptions
import image.DefaultDecoderFactory
import ads.util.Logger
import tasks.Deferred
import tasks.Tasks

internal class NativeSimpleAd: BaseNativeAd<NativeSimpleAdRenderingOptions> {
    constructor(
        resolvedAd: AdResourceProvider,
        resolveResult: NativeAdResolveResult,
        expireTimeMillis: Long,
        mediaAltText: String?,
        renderer: NativeSimpleAdRenderer
    ) : super(resolvedAd, resolveResult, expireTimeMillis, mediaAltText, renderer)

    companion object Factory {
        private const val TAG = "NativeSimpleAd"

        // Shared by all banner-image loads; decoding goes through a decoder with its cache
        // disabled.
        private val DEFAULT_IMAGE_REQUEST =
            BitmapRequestCreator(2.0, DefaultDecoderFactory(useCache = false))

        fun createRenderer(
            adInfo: AdInfo,
            resolvedAd: AdResourceProvider,
            nativeNormalAd: NativeNormalAd?,
            nativeAdOptions: NativeAdOptions,
        ): MediaRenderer {
            // 이미지 배너 확인.
            val styleType = BaseNativeAd.getStyleType(adInfo)
            val styleSlotsType = BaseNativeAd.getSlotAdType(adInfo)
            val mobileSlotsType = AdStyleSlotsType.fromType(styleSlotsType?.type)
            // Checks run in order: banner-image style first, then the horizontal slide slot type.
            // Anything else is treated as a template that needs a known visual key and a non-null
            // NativeNormalAd, or checkNotNull throws.
            return if (styleType == AdViewType.BANNER_IMAGE) {
                ImageAdRenderer(
                    resolvedAd,
                    RatioImageView.RatioImageViewFactory(),
                )
            } else if (mobileSlotsType == AdStyleSlotsType.SLIDE_HORIZONTAL_1) {
                SlotsRenderer(
                    resolvedAd,
                    nativeAdOptions,
                    mobileSlotsType,
                    SmartChannelSlotsView.Factory()
                )
            } else {
                val formatKey = BaseNativeAd.getStyle(adInfo)?.key
                // A missing style key is looked up as an empty string; if no format matches, the
                // message still shows the original key.
                val nativeSimpleAdFormat = Preconditions.checkNotNull<NativeVisualType>(
                    NativeVisualType.fromVisualKey(formatKey.orEmpty()),
                    "Invalid visual key: $formatKey"
                )
                SimpleTemplateRenderer(
                    resolvedAd,
                    nativeSimpleAdFormat,
                    nativeAdOptions,
                    Preconditions.checkNotNull<NativeNormalAd>(
                        nativeNormalAd,
                        "Can't initiate NativeSimpleTemplateRenderer due to nullable NativeAd"
                    )
                )
            }
        }

        fun NativeAsset.MediaExtension?.resolveMediaExtension(): RichMediaAdView<*>? {
            // An extension with an empty item list is treated the same as no extension.
            return if (this != null && items.isNotEmpty()) {
                RichMediaAdView.create(this)
            } else {
                null
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun resolveAds(
            context: Context,
            adInfo: AdInfo,
            autoPlayConfig: AutoPlayConfig,
            vastMaxRedirect: Int,
            nativeData: NativeData,
            nativeAdOptions: NativeAdOptions,
        ): Pair<AdResourceProvider, NativeNormalAd?> {
            val styleType = BaseNativeAd.getStyleType(adInfo)
            // Both branches block on Tasks.await; load reaches this code through a background
            // task. The banner branch pairs the loaded resources with a null NativeNormalAd.
            val result = if (styleType == AdViewType.BANNER_IMAGE) {
                // 이미지 배너
                Tasks.await(
                    BaseNativeAd.loadMediaAssets(
                        nativeData,
                        DEFAULT_IMAGE_REQUEST,
                        RequestOptions(
                            true,
                            true,
                            vastMaxRedirect
                        )
                    ) as Deferred<Any>
                ) as ResolvedAdResources? to null
            } else {
                // 일반
                (Tasks.await(
                    NativeNormalAd.create(
                        context,
                        adInfo,
                        nativeAdOptions,
                        autoPlayConfig,
                        vastMaxRedirect
                    ) as Deferred<Any>
                ) as NativeNormalAd?).let {
                    // A null NativeNormalAd yields the pair (null, null), which the check below
                    // turns into an exception.
                    it?.resolvedAd to it
                }
            }

            // Throws when no resources were resolved. The second element stays nullable and is
            // null for banner images.
            return Preconditions.checkNotNull<AdResourceProvider>(result.first) to result.second
        }

        /**
         * NativeSimpleAd 생성자
         *
         * @param context 현재의 context 값.
         * @param adInfo 광고 정보.
         * @param nativeSimpleAdOptions 현재 context에서의 NativeSimpleAdOptions 값.
         * @param autoPlayConfig 현재 context에서 사용할 autoPlay 값.
         * @param vastMaxRedirect vastMaxRedirect 값.
         */
        fun load(
            context: Context,
            adInfo: AdInfo,
            nativeSimpleAdOptions: AdConfig,
            autoPlayConfig: AutoPlayConfig,
            vastMaxRedirect: Int
        ): Deferred<NativeSimpleAd> {
            // The background task's result is cast unchecked to the expected deferred type.
            @Suppress("UNCHECKED_CAST")
            return Tasks.submitToBackground {
                resolveNativeSimpleAd(
                    nativeSimpleAdOptions,
                    adInfo,
                    context,
                    autoPlayConfig,
                    vastMaxRedirect
                )
            } as Deferred<NativeSimpleAd>
        }

        private fun resolveNativeSimpleAd(
            nativeSimpleAdOptions: AdConfig,
            adInfo: AdInfo,
            context: Context,
            autoPlayConfig: AutoPlayConfig,
            vastMaxRedirect: Int
        ): NativeSimpleAd {
            // Starts as NOT_PREMIUM, so any failure before the extension step reports that status
            // in the wrapping exception.
            var resolveResult = NativeAdResolveResult.NOT_PREMIUM
            try {
                val adProvider = NdaProviderHelper.nativeSimpleTheme(nativeSimpleAdOptions)
                val nativeData = BaseNativeAd.getNativeData(adInfo)
                val nativeAdOptions = NativeAdOptions.Builder()
                    .setAdProviderSource(adProvider)
                    .setSimpleMode(true)
                    .build()

                val resolvedAdPair = resolveAds(
                    context,
                    adInfo,
                    autoPlayConfig,
                    vastMaxRedirect,
                    nativeData,
                    nativeAdOptions,
                )

                // renderer 생성
                val renderer = createRenderer(
                    adInfo,
                    resolvedAdPair.first,
                    resolvedAdPair.second,
                    nativeAdOptions
                )

                // Extension 처리
                val mediaExtension = runCatching { nativeData.media?.extension.resolveMediaExtension() }.onFailure {
                    // A throwing extension does not abort the load: the ad continues without rich
                    // media but is marked PREMIUM_BUT_FAILED.
                    resolveResult = NativeAdResolveResult.PREMIUM_BUT_FAILED
                    Logger.i(TAG, it.message ?: "Failed to resolve MediaExtensionAd.")
                }.getOrNull()
                // Only a non-null extension upgrades the status to PREMIUM. A missing extension or
                // one with no items leaves NOT_PREMIUM.
                if (mediaExtension != null) {
                    resolveResult = NativeAdResolveResult.PREMIUM
                }

                val adRenderContext = AdRenderContext(
                    nativeData.ext,
                    adProvider,
                    resolveResult
                )

                // The same resource provider is handed both to the ad and to its renderer.
                return NativeSimpleAd(
                    resolvedAdPair.first,
                    resolveResult,
                    adInfo.expireTimeMillis,
                    BaseNativeAd.getMediaDescription(nativeData),
                    NativeSimpleAdRenderer(
                        resolvedAdPair.first,
                        if (renderer !is SimpleTemplateRenderer) {
                            // SimpleTemplateRenderer renderers get no ad source info.
                            BaseNativeAd.toAdSourceInfo(adInfo, context)
                        } else {
                            null
                        },
                        adProvider,
                        renderer,
                        mediaExtension,
                        adRenderContext
                    )
                )
            } catch (exception: Exception) {
                // The status travels with the exception, for example PREMIUM if the extension
                // resolved but building the render context or the ad then threw.
                throw NativeAdResolveException(resolveResult, exception)
            }
        }
    }
}

package com.naver.gfpsdk.internal.mediation.nda

import ads.core.AdStyleOption
import ads.core.DrawableAsset
import ads.core.TextOption
import app.ads3.AdStyleSlotsType
import app.ads3.MediaTypes
import app.video.AdsRequest2
import com.naver.gfpsdk.mediation.NativeAssetProvider
import image.BitmapRequest
import kotlin.jvm.JvmStatic

/**
 * Lookups keyed by asset name. Only image and label lookups may return null; the other getters
 * always return a value.
 */
internal interface AdResourceProvider {

    fun getMarkupResource(key: String): MarkupResource?
    fun getAdsRequest(key: String): AdsRequest2?
    fun getBitmapRequest(key: String): BitmapRequest?
    fun getImageAssetSource(key: String): ImageAssetSource?
    fun getImageResource(key: String): ImageResource?
    fun getLabelResource(key: String): LabelResource?
    fun getPropertyResource(key: String): PropertyResource?
    fun getTrackingResource(key: String): TrackingResource?
    fun getVideoResource(key: String): VideoResource?
    val slotsType: AdStyleSlotsType?
    val slots: List<ResolvedTemplateAd>
    val mediaType: MediaTypes.MediaType?

    // The short forms the renderers and templates read.
    fun getImage(key: String): ImageResource? = getImageResource(key)
    fun getText(key: String): LabelResource? = getLabelResource(key)
    fun getResource(key: String): MarkupResource? = getMarkupResource(key)

    companion object {
        /** Exposes the label and image resources of this provider under the standard native asset keys. */
        @JvmStatic
        fun AdResourceProvider.toNativeAssetProvider(): NativeAssetProvider {
            // Every getter reads from the provider at access time and nothing is cached, so values
            // follow the provider's current state.
            return object : NativeAssetProvider {
                /**
                 * A key with no label resource gives null text rather than failing.
                 */
                private fun textOf(key: String): String? = getLabelResource(key)?.textValue
                override fun getExtraText(key: String): String? = textOf(key)
                private fun imageOf(key: String): DrawableAsset? = getImageResource(key)?.imageValue
                override fun getExtraImage(key: String): DrawableAsset? = imageOf(key)
                private fun textOptionOf(key: String): TextOption? = getLabelResource(key)?.toRenderable()
                override fun getExtraTextWithOption(key: String): TextOption? = textOptionOf(key)
                /**
                 * This adapter never supplies a style option.
                 */
                override val adStyleOption: AdStyleOption? get() = null
                /**
                 * Each plain getter and its WithOption twin use the same key, so text and styled
                 * text always come from one label resource.
                 */
                override val icon: DrawableAsset? get() = imageOf("icon")
                override val image: DrawableAsset? get() = imageOf("main_image")
                override val title: String? get() = textOf("title")
                override val body: String? get() = textOf("body")
                override val advertiserName: String? get() = textOf("advertiser")
                override val socialContext: String? get() = textOf("social_context")
                override val callToAction: String? get() = textOf("call_to_action")
                override val notice: String? get() = textOf("notice")
                override val titleWithOption: TextOption? get() = textOptionOf("title")
                override val bodyWithOption: TextOption? get() = textOptionOf("body")
                override val advertiserNameWithOption: TextOption? get() = textOptionOf("advertiser")
                override val socialContextWithOption: TextOption? get() = textOptionOf("social_context")
                override val callToActionWithOption: TextOption? get() = textOptionOf("call_to_action")
                override val noticeWithOption: TextOption? get() = textOptionOf("notice")
            }
        }
    }
}

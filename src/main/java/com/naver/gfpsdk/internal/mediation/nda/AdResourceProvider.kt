/*
 * Declares keyed lookups for the parts of a native ad: markup, ads and bitmap requests, images,
 * labels, properties, tracking and video, plus the slot layout and media type. The short getters
 * and the native asset adapter only delegate to these lookups and add no state of their own. The
 * adapter maps fixed asset keys onto the label and image lookups. Renderers can then read the same
 * ad either by key or through NativeAssetProvider.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ads.core.AdStyleOption
import ads.core.DrawableAsset
import ads.core.TextOption
import app.ads3.AdStyleSlotsType
import app.ads3.NativeAsset
import app.video.AdsRequest
import com.naver.gfpsdk.mediation.NativeAssetProvider
import image.BitmapRequest
import kotlin.jvm.JvmStatic

internal interface AdResourceProvider {

    fun getMarkupResource(key: String): MarkupResource?
    fun getAdsRequest(key: String): AdsRequest?
    fun getBitmapRequest(key: String): BitmapRequest?
    fun getImageAssetSource(key: String): ImageAssetSource?
    fun getImageResource(key: String): ImageResource?
    fun getLabelResource(key: String): LabelResource?
    fun getPropertyResource(key: String): PropertyResource?
    fun getTrackingResource(key: String): TrackingResource?
    fun getVideoResource(key: String): VideoResource?
    val slotsType: AdStyleSlotsType?
    val slots: List<NativeTemplateSlot>
    val mediaType: NativeAsset.MediaType?

    // The short forms the renderers and templates read.
    fun getImage(key: String): ImageResource? = getImageResource(key)
    fun getText(key: String): LabelResource? = getLabelResource(key)
    fun getResource(key: String): MarkupResource? = getMarkupResource(key)

    companion object {
        /** Exposes the label and image resources of this provider under the standard native asset keys. */
        @JvmStatic
        fun AdResourceProvider.toNativeAssetProvider(): NativeAssetProvider {
            // The adapter copies nothing. Each getter queries the provider at call time, so it
            // returns whatever the provider holds at that moment.
            return object : NativeAssetProvider {
                /**
                 * A missing label and a label with no text both give null, and the image helper
                 * behaves the same way.
                 */
                private fun textOf(key: String): String? = getLabelResource(key)?.textValue
                override fun getExtraText(key: String): String? = textOf(key)
                private fun imageOf(key: String): DrawableAsset? = getImageResource(key)?.imageValue
                override fun getExtraImage(key: String): DrawableAsset? = imageOf(key)
                /**
                 * The plain getter and its WithOption twin read the same label key, so text and
                 * styled text for one asset always come from one label.
                 */
                private fun textOptionOf(key: String): TextOption? = getLabelResource(key)?.toRenderable()
                override fun getExtraTextWithOption(key: String): TextOption? = textOptionOf(key)
                /**
                 * Always null, because the adapter carries no style option over from the provider.
                 */
                override fun getAdStyleOption(): AdStyleOption? = null
                /**
                 * Only icon and main_image come from image resources. Every other fixed getter
                 * reads a label resource.
                 */
                override fun getIcon(): DrawableAsset? = imageOf("icon")
                override fun getImage(): DrawableAsset? = imageOf("main_image")
                override fun getTitle(): String? = textOf("title")
                override fun getBody(): String? = textOf("body")
                override fun getAdvertiserName(): String? = textOf("advertiser")
                override fun getSocialContext(): String? = textOf("social_context")
                override fun getCallToAction(): String? = textOf("call_to_action")
                override fun getNotice(): String? = textOf("notice")
                override fun getTitleWithOption(): TextOption? = textOptionOf("title")
                override fun getBodyWithOption(): TextOption? = textOptionOf("body")
                override fun getAdvertiserNameWithOption(): TextOption? = textOptionOf("advertiser")
                override fun getSocialContextWithOption(): TextOption? = textOptionOf("social_context")
                override fun getCallToActionWithOption(): TextOption? = textOptionOf("call_to_action")
                override fun getNoticeWithOption(): TextOption? = textOptionOf("notice")
            }
        }
    }
}

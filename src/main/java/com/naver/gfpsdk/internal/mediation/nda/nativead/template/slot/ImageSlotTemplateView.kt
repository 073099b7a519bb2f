package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.util.ViewMeasureHelper
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.NativeTemplateSlot

/**
 * Slot template that shows the slot's main image across the whole slot. The shopping-search,
 * shopping 1+3 and smart-channel flicking templates (SlotTemplateType), whose own views are not in
 * the project, render this way; each slot keeps the size of its main image.
 */
internal class ImageSlotTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<ImageSlotTemplateView.MainImageSize>(context, attrs, defStyleAttr) {

    private val media: GfpMediaView = GfpMediaView(context).also { addView(it) }

    /** The main image's size in dp; 0 by 0 when the slot has no main image. */
    class MainImageSize(override val widthDp: Float, override val heightDp: Float) : SlotNativeTemplateView.AspectRatioCase

    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        ViewMeasureHelper.measureExactly(media, width, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        media.layout(0, 0, media.measuredWidth, media.measuredHeight)
    }

    override fun getAccessibilityText(): CharSequence? = media.contentDescription

    override fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NativeTemplateSlot,
        isDarkMode: Boolean,
        isMediaOverlayDimEnabled: Boolean,
    ): Map<String, View> {
        nativeAdView.setMediaView(media)
        media.contentDescription = resolvedAdForTemplate.getImageResource(MAIN_IMAGE_KEY)?.getDescriptionOrDefault()
        return mapOf(MAIN_IMAGE_KEY to media)
    }

    companion object {
        const val MAIN_IMAGE_KEY = "main_image"

        @JvmStatic
        fun createView(viewGroup: ViewGroup, resolvedAd: NativeTemplateSlot): MainImageSize {
            val image = resolvedAd.getImageResource(MAIN_IMAGE_KEY)?.imageValue
            return MainImageSize(image?.requiredWidth?.toFloat() ?: 0f, image?.requiredHeight?.toFloat() ?: 0f)
        }
    }
}

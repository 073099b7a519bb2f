/*
 * Shows one product image as a square ad slot with rounded corners. The companion's createView
 * returns a fixed 100 by 100 dp ImageSize, so this slot's aspect ratio is always 1:1.
 * measureAllChildrenWithRatio then sizes the image container to the given width in both
 * directions, and onLayout pins it to the top-left. bindAndGetClickableViews attaches the media
 * view to the native ad view, fills in its content description, and returns it as the only
 * clickable view, under "main_image".
 */
package com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.naver.ads.ui.NasFrameLayout
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.internal.mediation.nda.NativeTemplateSlot
import com.naver.gfpsdk.mediation.nda.R
import app.util.ViewMeasureHelper
import app.ads3.ViewLayoutHelper

internal class Shopping1PlusNView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : SlotNativeTemplateView<Shopping1PlusNView.ImageSize>(context, attrs, defStyleAttr), ViewLayoutHelper {
    
    private val mediaContainer: NasFrameLayout
    private val media: GfpMediaView
    
    class ImageSize : SlotNativeTemplateView.AspectRatioCase {
        override val widthDp: Float = IMAGE_SIZE
        override val heightDp: Float = IMAGE_SIZE
    }
    
    init {
        LayoutInflater.from(context).inflate(R.layout.gfp__ad__shopping_1plusn_view, this)
        mediaContainer = findViewById(R.id.media_container)
        media = findViewById(R.id.media)

        // The 4 dp radius is converted to pixels once, at construction, and is not changed again
        // when the slot is measured at another size.
        mediaContainer.setCornerRadius(dpToPx(CORNER_RADIUS))
    }
    
    override fun measureAllChildrenWithRatio(width: Int, height: Int) {
        // The width is passed as both sizes, so the container stays square and the height argument
        // is not used.
        ViewMeasureHelper.measureExactly(mediaContainer, width, width)
    }
    
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        layoutAt(mediaContainer, 0, 0)
    }

    override fun getAccessibilityText(): CharSequence {
        return media.contentDescription
    }
    
    override fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        resolvedAdForTemplate: NativeTemplateSlot,
        isDarkMode: Boolean,
        isMediaOverlayDimEnabled: Boolean,
    ): MutableMap<String, View> {
        nativeAdView.setMediaView(media)
        // Falls back to the generic image-ad string when the "main_image" asset or its alt text is
        // null.
        media.contentDescription = resolvedAdForTemplate.getImage("main_image")?.altTextValue
            ?: resources.getString(R.string.gfp__ad__native_image_ad_desc)
        
        return mutableMapOf<String, View>().apply {
            put("main_image", media)
        }
    }
    
    companion object Factory {
        const val IMAGE_SIZE = 100f
        const val CORNER_RADIUS = 4f
        
        @JvmStatic
        fun createView(viewGroup: ViewGroup, resolvedAd: NativeTemplateSlot): ImageSize {
            return ImageSize()
        }
    }
}

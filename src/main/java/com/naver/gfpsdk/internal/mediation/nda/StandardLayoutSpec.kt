/*
 * Supplies fixed dimension values to NativeAdDimensions, with an ad width of 360. Each getter
 * returns a constant or literal, and only getFooterHeight depends on hasCta: it returns 222 with a
 * CTA and 189 without, a gap of 33. getTopMargin and getTitleHeight both return 17, and
 * getMediaPlaceholderHeight and getImageHeight share 196. The label size is 14.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

internal class StandardLayoutSpec(context: Context, hasCta: Boolean) : NativeAdDimensions(context, hasCta) {
    override fun getAdWidth(): Float = TOTAL_WIDTH

    override fun getTopMargin(): Float = SIDE_MARGIN

    override fun getTitleHeight(): Float = TOP_MARGIN

    override fun getTitleTopMargin(): Float = ICON_SIZE

    override fun getIconTopMargin(): Float = AD_HEIGHT

    override fun getTextSideMargin(): Float = TEXT_SIDE_MARGIN

    override fun getLabelSize(): Float = 14F

    override fun getMediaWidth(): Float = MEDIA_WIDTH

    override fun getBodyWidth(): Float = MEDIA_AREA_WIDTH

    override fun getDescriptionHeight(): Float = MEDIA_HEIGHT

    override fun getButtonHeight(): Float = HEADLINE_HEIGHT

    override fun getFooterHeight(): Float = if (hasCta) 222F else 189F

    override fun getMediaPlaceholderHeight(): Float = RICH_HEIGHT

    override fun getImageHeight(): Float = RICH_HEIGHT

    private companion object {
        const val TOTAL_WIDTH = 360F
        const val SIDE_MARGIN = 17F
        const val TOP_MARGIN = 17F
        const val ICON_SIZE = 13F
        const val AD_HEIGHT = 45F

        const val MEDIA_HEIGHT = 86F
        const val HEADLINE_HEIGHT = 56F
        const val MEDIA_WIDTH = 159F
        const val TEXT_SIDE_MARGIN = 56F
        const val MEDIA_AREA_WIDTH = 152F
        const val RICH_HEIGHT = 196F
    }
}

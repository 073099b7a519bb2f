/*
 * Supplies fixed dimension values to NativeAdDimensions, with an ad width of 375. Each getter
 * returns a constant or literal, and only getFooterHeight depends on hasCta: it returns 227 with a
 * CTA and 194 without, the same gap of 33 as the 360 spec. getTopMargin and getTitleHeight both
 * return 18, and the placeholder and image heights share 201. The label size is 15.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

internal class WideLayoutSpec(context: Context, hasCta: Boolean) : NativeAdDimensions(context, hasCta) {
    override fun getAdWidth(): Float = TOTAL_WIDTH

    override fun getTopMargin(): Float = SIDE_MARGIN

    override fun getTitleHeight(): Float = TOP_MARGIN

    override fun getTitleTopMargin(): Float = ICON_SIZE

    override fun getIconTopMargin(): Float = AD_HEIGHT

    override fun getTextSideMargin(): Float = TEXT_SIDE_MARGIN

    override fun getLabelSize(): Float = 15F

    override fun getMediaWidth(): Float = MEDIA_WIDTH

    override fun getBodyWidth(): Float = MEDIA_AREA_WIDTH

    override fun getDescriptionHeight(): Float = MEDIA_HEIGHT

    override fun getButtonHeight(): Float = HEADLINE_HEIGHT

    override fun getFooterHeight(): Float = if (hasCta) 227F else 194F

    override fun getMediaPlaceholderHeight(): Float = RICH_HEIGHT

    override fun getImageHeight(): Float = RICH_HEIGHT

    private companion object {
        const val TOTAL_WIDTH = 375F
        const val SIDE_MARGIN = 18F
        const val TOP_MARGIN = 18F
        const val ICON_SIZE = 13F
        const val AD_HEIGHT = 46F

        const val MEDIA_HEIGHT = 90F
        const val HEADLINE_HEIGHT = 57F
        const val MEDIA_WIDTH = 165F
        const val TEXT_SIDE_MARGIN = 57F
        const val MEDIA_AREA_WIDTH = 157F
        const val RICH_HEIGHT = 201F
    }
}

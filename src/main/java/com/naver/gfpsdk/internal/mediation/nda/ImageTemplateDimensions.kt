/*
 * Supplies constant template measurements to NativeAdDimensions, which also receives the context
 * and the call-to-action flag. The footer height is the only value that depends on that flag.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

internal class ImageTemplateDimensions(context: Context, hasCta: Boolean) : NativeAdDimensions(context, hasCta) {
    override fun getAdWidth(): Float = 250F
    override fun getImageHeight(): Float = 176F
    override fun getTitleTopMargin(): Float = 15F
    override fun getIconTopMargin(): Float = 15F
    override fun getTextSideMargin(): Float = 12F
    /**
     * With a call-to-action button the footer is 202, without it 169, so the button adds 33.
     */
    override fun getFooterHeight(): Float = if (hasCta) 202F else 169F
    override fun getTitleHeight(): Float = 43F
    override fun getDescriptionHeight(): Float = 68F
    override fun getTopMargin(): Float = 54F
    override fun getLabelSize(): Float = 12F
    override fun getBodyWidth(): Float = 132F
    override fun getButtonHeight(): Float = 54F
    override fun getMediaWidth(): Float = 132F
    override fun getMediaPlaceholderHeight(): Float = 176F
}

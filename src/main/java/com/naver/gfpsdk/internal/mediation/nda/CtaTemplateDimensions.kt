/*
 * Supplies fixed dimension values for a native ad template with a call-to-action layout by
 * overriding each getter of NativeAdDimensions with a constant. Only the footer height varies, and
 * it depends on the hasCta flag passed through to the base class.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

internal class CtaTemplateDimensions(
    context: Context,
    hasCta: Boolean
) : NativeAdDimensions(
    context, hasCta
) {
    override fun getAdWidth(): Float = 467.0f

    override fun getTopMargin(): Float = 20.0f

    override fun getTextSideMargin(): Float = 20.0f

    override fun getTitleTopMargin(): Float = 14.0f
    override fun getTitleHeight(): Float = 48.0f

    override fun getDescriptionHeight(): Float = 112.0f

    override fun getBodyWidth(): Float = 198.0f
    override fun getLabelSize(): Float = 16.0f

    override fun getIconTopMargin(): Float = 59.0f
    override fun getButtonHeight(): Float = 59.0f
    override fun getMediaWidth(): Float = 181.0f

    override fun getImageHeight(): Float = 225.0f
    override fun getMediaPlaceholderHeight(): Float = 225.0f
    /**
     * hasCta here is the base class member, since the constructor parameter is not a property;
     * with a CTA the footer is 33 units taller (251 vs 218).
     */
    override fun getFooterHeight(): Float = if (hasCta) 251.0f else 218.0f
}

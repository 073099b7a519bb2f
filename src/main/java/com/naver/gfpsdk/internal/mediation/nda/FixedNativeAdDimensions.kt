/*
 * Supplies one fixed set of dp values for the native layout that NativeAdDimensions converts and
 * scales to pixels. Only the footer height depends on hasCta, which is inherited from the base
 * class. Every other value is the same whether or not the ad has a call-to-action button.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

internal class FixedNativeAdDimensions(
    context: Context,
    hasCta: Boolean,
) : NativeAdDimensions(context, hasCta) {
    /**
     * These values are dp, not pixels. The shared scaled methods pass them through toPixels before
     * applying a scale.
     */
    private val adWidth: Float = 414.0f
    private val imageHeight: Float = 211.0f
    private val titleHeight: Float = 47.0f
    private val titleTopMargin: Float = 19.0f
    private val iconTopMargin: Float = 19.0f
    private val textSideMargin: Float = 14.0f
    private val descriptionHeight: Float = 99.0f
    private val topMargin: Float = 58.0f
    private val labelSize: Float = 16.0f
    private val bodyWidth: Float = 179.0f
    private val buttonHeight: Float = 58.0f
    private val mediaWidth: Float = 167.0f
    private val mediaPlaceholderHeight: Float = 211.0f

    override fun getImageHeight(): Float = imageHeight

    override fun getTitleHeight(): Float = titleHeight

    override fun getTitleTopMargin(): Float = titleTopMargin

    override fun getIconTopMargin(): Float = iconTopMargin

    override fun getTextSideMargin(): Float = textSideMargin

    override fun getAdWidth(): Float = adWidth

    /**
     * The CTA footer is 33 dp taller than the non-CTA footer (237 against 204).
     */
    override fun getFooterHeight(): Float = when {
        // for the CTA button ad.
        hasCta -> 237.0f
        // for the Non-CTA button ad.
        else -> 204.0f
    }

    override fun getTopMargin(): Float = topMargin

    override fun getDescriptionHeight(): Float = descriptionHeight

    override fun getLabelSize(): Float = labelSize

    override fun getBodyWidth(): Float = bodyWidth

    override fun getButtonHeight(): Float = buttonHeight

    override fun getMediaWidth(): Float = mediaWidth

    override fun getMediaPlaceholderHeight(): Float = mediaPlaceholderHeight
}

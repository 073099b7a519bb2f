/*
 * Supplies one fixed set of layout measurements for a 320-wide native ad layout, overriding each
 * size getter of NativeAdDimensions with a constant. The only value that varies is the footer
 * height, which depends on the hasCta flag passed to the parent constructor. Units are whatever
 * the shared dimension getters expect.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

internal class BaseAdLayoutSizes constructor(context: Context, hasCta: Boolean) : NativeAdDimensions(context, hasCta) {
    private val width: Float = 320F
    private val paddingStart: Float = 16F
    private val paddingEnd: Float = 16F
    private val paddingTop: Float = 12F
    private val iconSize: Float = 44F
    private val mediaHeight: Float = 76F
    private val ctaHeight: Float = 55F
    private val ctaTextSize: Float = 13F
    private val bodyWidth: Float = 144F
    private val bodyHeight: Float = 55F
    private val titleWidth: Float = 141F
    /**
     * Both bounds are 185, so getMediaPlaceholderHeight and getImageHeight return the same value.
     */
    private val maxHeight: Float = 185F
    private val minHeight: Float = 185F

    override fun getLabelSize(): Float = ctaTextSize
    override fun getButtonHeight(): Float = bodyHeight
    override fun getMediaWidth(): Float = titleWidth
    override fun getTitleHeight(): Float = iconSize
    override fun getDescriptionHeight(): Float = mediaHeight
    override fun getTopMargin(): Float = ctaHeight
    override fun getImageHeight(): Float = minHeight

    override fun getBodyWidth(): Float = bodyWidth

    override fun getTitleTopMargin(): Float = paddingEnd

    /**
     * The footer is 33 taller when a call-to-action is present: 211 with it, 178 without.
     */
    override fun getFooterHeight(): Float = if (hasCta) {
            211F
        } else {
            178F
        }

    override fun getMediaPlaceholderHeight(): Float = maxHeight

    override fun getAdWidth(): Float = width

    override fun getIconTopMargin(): Float = paddingStart

    override fun getTextSideMargin(): Float = paddingTop
}

/*
 * Turns layout values given in dp into pixel sizes for native ad templates. Each subclass supplies
 * the dp values that vary by layout through the abstract getters, while the companion constants
 * hold the values shared by all layouts. Every scaled method converts dp with toPixels first and
 * then multiplies by the caller's scale. The Int variants truncate toward zero, and the Float
 * variants keep the fraction. Some results are built from other scaled results, so truncation can
 * accumulate along the way.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import app.util.DensityUtils

internal sealed class NativeAdDimensions(
    private val context: Context,
    val hasCta: Boolean,
) {
    /**
     * Truncation happens once, after scaling. For example, 47 dp at 1.5 px per dp and scale 1
     * gives 70.5, which becomes 70.
     */
    fun scaledTitleHeight(scale: Float): Int = (toPixels(getTitleHeight()) * scale).toInt()

    fun scaledTitleTopMargin(scale: Float): Int = (toPixels(getTitleTopMargin()) * scale).toInt()

    fun scaledIconTopMargin(scale: Float): Float = toPixels(getIconTopMargin()) * scale

    fun scaledTextSideMargin(scale: Float): Int = (toPixels(getTextSideMargin()) * scale).toInt()

    fun scaledOuterPadding(scale: Float): Int = (toPixels(OUTER_PADDING) * scale).toInt()

    fun scaledDescriptionHeight(scale: Float): Int = (toPixels(getDescriptionHeight()) * scale).toInt()

    fun scaledBodyGap(scale: Float): Int = (toPixels(DESCRIPTION_TOP_MARGIN) * scale).toInt()

    fun scaledHeaderPadding(scale: Float): Int = (toPixels(HEADER_PADDING) * scale).toInt()

    fun scaledTopMargin(scale: Float): Int = (toPixels(getTopMargin()) * scale).toInt()

    /**
     * Starts from the already truncated description height. For example, with 2 px per dp and
     * scale 1, FixedNativeAdDimensions gives 198 × 1.5 = 297.
     */
    fun scaledDescriptionGap(scale: Float): Int =
        (scaledDescriptionHeight(scale) * DESCRIPTION_LINE_SPACING).toInt()

    fun scaledLabelSize(scale: Float): Float = toPixels(getLabelSize()) * scale

    fun scaledBodyWidth(scale: Float): Int = (toPixels(getBodyWidth()) * scale).toInt()

    fun scaledIconGap(scale: Float): Float = toPixels(ICON_GAP) * scale

    fun scaledTitleGap(scale: Float): Int = (toPixels(TITLE_GAP) * scale).toInt()

    fun scaledAdvertiserSize(scale: Float): Int = (toPixels(ADVERTISER_SIZE) * scale).toInt()

    fun scaledBodyTextSize(scale: Float): Float = toPixels(BODY_TEXT_SIZE) * scale

    fun scaledMediaMargin(scale: Float): Int = (toPixels(MEDIA_MARGIN) * scale).toInt()

    /**
     * Adds the media width, either the CTA height or just a border width, and a gap. For example,
     * with 2 px per dp and scale 1, FixedNativeAdDimensions with a CTA gives 334 + 68 + 20 = 422,
     * and without a CTA gives 334 + 2 + 20 = 356.
     */
    fun scaledTextHeight(scale: Float): Int {
        val ctaHeight = if (hasCta) scaledCtaSize(scale) else scaledBorderWidth(scale)
        val textGap = (toPixels(TEXT_GAP) * scale).toInt()
        return scaledMediaWidth(scale) + ctaHeight + textGap
    }

    /**
     * Both gaps are 10 dp, so this returns the same value as scaledTextHeight.
     */
    fun scaledCompactTextHeight(scale: Float): Int {
        val ctaHeight = if (hasCta) scaledCtaSize(scale) else scaledBorderWidth(scale)
        val textGap = (toPixels(COMPACT_TEXT_GAP) * scale).toInt()
        return scaledMediaWidth(scale) + ctaHeight + textGap
    }

    fun scaledTextSize(scale: Float): Float = toPixels(TEXT_SIZE) * scale

    fun scaledPriceSize(scale: Float): Int = (toPixels(PRICE_SIZE) * scale).toInt()

    fun scaledButtonHeight(scale: Float): Int = (toPixels(getButtonHeight()) * scale).toInt()

    fun scaledRatingSize(scale: Float): Float = toPixels(RATING_SIZE) * scale

    fun scaledMinorGap(scale: Float): Int = (toPixels(MINOR_GAP) * scale).toInt()

    fun scaledSmallPadding(scale: Float): Int = (toPixels(SMALL_PADDING) * scale).toInt()

    fun scaledSmallGap(scale: Float): Float = toPixels(SMALL_GAP) * scale

    fun scaledSideMargin(scale: Float): Int = (toPixels(SIDE_MARGIN) * scale).toInt()

    fun scaledSmallSize(scale: Float): Float = toPixels(SMALL_SIZE) * scale

    fun scaledMinorSpacing(scale: Float): Float = toPixels(MINOR_SPACING) * scale

    fun scaledCaptionSize(scale: Float): Float = toPixels(CAPTION_SIZE) * scale

    fun scaledInnerPadding(scale: Float): Int = (toPixels(INNER_PADDING) * scale).toInt()

    fun scaledBorderWidth(scale: Float): Int = (toPixels(BORDER_WIDTH) * scale).toInt()

    fun scaledCtaSize(scale: Float): Int = (toPixels(CTA_SIZE) * scale).toInt()

    fun scaledMediaWidth(scale: Float): Int = (toPixels(getMediaWidth()) * scale).toInt()

    /**
     * Removes the outer padding from both sides, with no lower bound. For example, with 2 px per
     * dp and scale 1, 828 becomes 828 − 60 = 768. A small input can give a negative result.
     */
    fun subtractPadding(value: Int, scale: Float): Int = value - scaledOuterPadding(scale) * 2

    // Converts a dp value to pixels for this context.
    fun toPixels(dips: Float): Float = DensityUtils.dipToPx(context, dips)

    /**
     * Each getter returns a dp value, not pixels. The scaled methods convert these values.
     */
    abstract fun getImageHeight(): Float

    abstract fun getTitleHeight(): Float

    abstract fun getTitleTopMargin(): Float

    abstract fun getIconTopMargin(): Float

    abstract fun getTextSideMargin(): Float

    abstract fun getAdWidth(): Float

    abstract fun getFooterHeight(): Float

    abstract fun getTopMargin(): Float

    abstract fun getDescriptionHeight(): Float

    abstract fun getLabelSize(): Float

    abstract fun getBodyWidth(): Float

    abstract fun getButtonHeight(): Float

    abstract fun getMediaWidth(): Float

    abstract fun getMediaPlaceholderHeight(): Float

    /**
     * These dp values are shared by all subclasses and cannot be overridden by them.
     */
    companion object {
        private const val OUTER_PADDING = 15.0f
        private const val HEADER_PADDING = 18.0f
        private const val TEXT_SIZE = 12.0f
        private const val SIDE_MARGIN = 4.0f
        private const val TITLE_GAP = 18.0f
        private const val MINOR_SPACING = 10.0f
        private const val MEDIA_MARGIN = 22.0f
        private const val BODY_TEXT_SIZE = 14.0f
        private const val ICON_GAP = 8.0f
        private const val BORDER_WIDTH = 1.0f
        private const val DESCRIPTION_LINE_SPACING = 1.5f
        private const val CAPTION_SIZE = 11.0f
        private const val PRICE_SIZE = 20.0f
        private const val SMALL_PADDING = 10.0f
        private const val SMALL_GAP = 6.0f
        private const val INNER_PADDING = 4.0f
        private const val RATING_SIZE = 14.0f
        private const val CTA_SIZE = 34.0f
        private const val SMALL_SIZE = 11.0f
        private const val DESCRIPTION_TOP_MARGIN = 16.0f
        private const val TEXT_GAP = 10.0f
        private const val ADVERTISER_SIZE = 16.0f
        private const val MINOR_GAP = 6.0f
        private const val COMPACT_TEXT_GAP = 10.0f
    }
}

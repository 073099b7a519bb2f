/*
 * Computes dp sizes and pixel paddings for one slot from its parent's measured size, falling back
 * to the screen size before measurement. The constructor caps the height at 100dp and scales the
 * base width by height divided by 80dp. It then picks a thumbnail width or a gutter by width
 * breakpoints. The getters pick paddings by whether the slot is resized and by its index. All
 * values are fixed at construction, so a new instance is needed when the parent's size changes.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.ViewGroup
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView
import app.util.DensityUtils

/**
 * Layout dimensions for a slot in the native-ad panel, derived from the size of its parent view.
 */
internal class SlotDimensions : SlotNativeTemplateView.AspectRatioCase {

    companion object {
        const val iconSizeDp = 19f
        const val thumbnailSizeDp = 20f
        const val smallGapDp = 6f
        const val mediumGapDp = 12f
        const val tinyGapDp = 6f
        const val hairlineGapDp = 3f
        const val gradientThresholdDp = 550f
        const val baseWidthDp = 240f
        const val maxHeightDp = 100f
        const val defaultHeightDp = 80f
        const val captionSizeDp = 11f
        const val headlineSizeDp = 20f
        const val bodySizeDp = 16f
        const val ctaSizeDp = 24f
        const val badgeSizeDp = 16f
        const val subtitleSizeDp = 14f
        const val footerSizeDp = 16f
        const val metaSizeDp = 11.5f
    }

    /**
     * Position in the slots. Index 1 gets no gutter and the title margin, and index 0 gets the
     * leading title margin.
     */
    val index: Int

    override val heightDp: Float

    override val widthDp: Float

    fun getGutterDp(measuredWidthInDp: Float, heightRatio: Float): Float {
        if (index == 1) return 0f
        // Below 550dp times the clamped ratio the gutter is 16dp, otherwise 24dp. With ratio 0.75
        // the breakpoint is 412.5dp.
        return if (measuredWidthInDp < (gradientThresholdDp * heightRatio.clampRatio())) 16f else 24f
    }

    /**
     * Resized slots use the tighter padding, and the top padding is then 0.
     */
    fun getTopPaddingPx(isResized: Boolean): Int {
        return if (isResized) this.topMarginPx else this.leadingMarginPx
    }

    fun getBottomPaddingPx(isResized: Boolean): Int {
        return if (isResized) this.bottomMarginTinyPx else this.bottomMarginSmallPx
    }

    fun getStartPaddingPx(isResized: Boolean): Int {
        return if (isResized) this.startMarginSmallPx else this.startMarginPx
    }

    fun getEndPaddingPx(isResized: Boolean): Int {
        return if (isResized) this.endMarginSmallPx else this.endMarginPx
    }

    fun getLeadingMarginPx(): Int {
        return if (index == 0) this.titleMarginPx else 0
    }

    /**
     * Breakpoints shrink with the clamped height ratio. At ratio 1, a 400dp width gives 126, and
     * 550dp or more gives 0, meaning no thumbnail.
     */
    fun getThumbnailWidth(measuredWidthInDp: Float, heightRatio: Float): Float {
        val c = heightRatio.clampRatio()
        return when {
            measuredWidthInDp <= (250 * c) -> 50f
            measuredWidthInDp <= (320 * c) -> 100f
            measuredWidthInDp < (gradientThresholdDp * c) -> 126f
            else -> 0f
        }
    }

    fun getMarginForWidth(measuredWidthInDp: Float, heightRatio: Float): Int {
        return when {
            index == 1 -> titleMarginPx
            measuredWidthInDp < (gradientThresholdDp * heightRatio.clampRatio()) -> bodyMarginPx
            else -> bottomMarginPx
        }
    }

    /** Ratios outside (0, 1] are treated as 1. */
    fun Float.clampRatio(): Float = if (this <= 0f || this > 1f || isNaN()) 1f else this

    /**
     * index is set first because getThumbnailWidth and getGutterDp below read it.
     */
    constructor(viewGroup: ViewGroup, indexInSlots: Int) {
        index = indexInSlots
        // Get context
        val context = viewGroup.context

        // Fall back to the screen size while the view has not been measured yet
        val screenHeightDp = if (viewGroup.measuredHeight > 0)
            DensityUtils.pxToDp(context, viewGroup.measuredHeight)
        else DensityUtils.getScreenHeightInDp(context)?.toFloat() ?: defaultHeightDp
        // For example, a 120dp parent is capped to 100dp, giving scale 1.25. clampRatio treats
        // that as 1 for the breakpoints, but it still enlarges the base width to 300dp.
        heightDp = screenHeightDp.coerceAtMost(maxHeightDp)
        val dimensionScale = heightDp / defaultHeightDp

        val screenWidthDp = if (viewGroup.measuredWidth > 0)
            DensityUtils.pxToDp(context, viewGroup.measuredWidth)
        else DensityUtils.getScreenWidthInDp(context)?.toFloat() ?: 0f
        val thumbnailWidth = getThumbnailWidth(screenWidthDp, dimensionScale)
        // At scale 1, a 400dp width minus a 126dp thumbnail gives 274dp. A 600dp width has no
        // thumbnail, so index 0 gets 24 + 240 = 264dp.
        widthDp = if (thumbnailWidth > 0f)
            screenWidthDp - thumbnailWidth
        else getGutterDp(screenWidthDp, dimensionScale) + (baseWidthDp * dimensionScale)

        endMarginPx = DensityUtils.dpToPixels(context, 21f)
        endMarginSmallPx = DensityUtils.dpToPixels(context, 9f)
        startMarginPx = DensityUtils.dpToPixels(context, 7f)
        startMarginSmallPx = DensityUtils.dpToPixels(context, 5f)
        bottomMarginSmallPx = DensityUtils.dpToPixels(context, 7f)
        bottomMarginTinyPx = DensityUtils.dpToPixels(context, 3f)
        leadingMarginPx = DensityUtils.dpToPixels(context, smallGapDp)
        topMarginPx = DensityUtils.dpToPixels(context, 0f)
        titleMarginPx = DensityUtils.dpToPixels(context, 20f)
        bodyMarginPx = DensityUtils.dpToPixels(context, 16f)
        bottomMarginPx = DensityUtils.dpToPixels(context, 24f)
    }

    private val endMarginPx: Int
    private val endMarginSmallPx: Int
    private val startMarginPx: Int
    private val startMarginSmallPx: Int
    val bottomMarginPx: Int
    private val bottomMarginSmallPx: Int
    private val bottomMarginTinyPx: Int
    private val leadingMarginPx: Int
    private val topMarginPx: Int
    val titleMarginPx: Int
    val bodyMarginPx: Int
}

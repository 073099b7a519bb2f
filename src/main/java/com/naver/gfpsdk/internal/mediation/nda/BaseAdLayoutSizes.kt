package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

class BaseAdLayoutSizes constructor(context: Context, hasCta: Boolean) : NativeAdDimensions(context, hasCta) {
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
    private val maxHeight: Float = 185F
    private val minHeight: Float = 185F

    /**
     * These getters return fields whose names differ from the property, e.g. buttonHeight gives
     * bodyHeight (55).
     */
    override val labelSize: Float
        get() = ctaTextSize
    override val buttonHeight: Float
        get() = bodyHeight
    override val mediaWidth: Float
        get() = titleWidth
    override val titleHeight: Float
        get() = iconSize
    override val descriptionHeight: Float
        get() = mediaHeight
    override val topMargin: Float
        get() = ctaHeight
    override val imageHeight: Float
        get() = minHeight

    override val bodyWidthVal: Float
        get() = bodyWidth

    override val titleTopMargin: Float
        get() = paddingEnd

    /**
     * The footer is 211 with a CTA and 178 without, a 33 difference.
     */
    override val footerHeight: Float
        get() = if (hasCta) {
            211F
        } else {
            178F
        }

    override val mediaPlaceholderHeight: Float
        get() = maxHeight

    override val adWidth: Float
        get() = width

    override val iconTopMargin: Float
        get() = paddingStart

    override val textSideMargin: Float
        get() = paddingTop
}

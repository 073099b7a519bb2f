package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

class CtaTemplateDimensions(
    context: Context,
    hasCta: Boolean
) : NativeAdDimensions(
    context, hasCta
) {
    override val adWidth = 467.0f

    override val topMargin = 20.0f

    override val textSideMargin = 20.0f

    override val titleTopMargin = 14.0f
    override val titleHeight = 48.0f

    override val descriptionHeight = 112.0f

    override val bodyWidth = 198.0f
    override val labelSize = 16.0f

    override val iconTopMargin = 59.0f
    override val buttonHeight = 59.0f
    override val mediaWidth = 181.0f

    override val imageHeight = 225.0f
    override val imageSize = 225.0f
    /**
     * The footer is 33 taller when a CTA is shown: 251 against 218.
     */
    override val footerHeight: Float
        get() = if (hasCta) 251.0f else 218.0f
}

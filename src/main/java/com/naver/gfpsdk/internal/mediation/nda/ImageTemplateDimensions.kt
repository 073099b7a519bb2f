package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context

/**
 * Fixed template sizes; only the footer height depends on hasCta.
 */
class ImageTemplateDimensions(context: Context, hasCta: Boolean) : NativeAdDimensions(context, hasCta) {
    override val adWidth = 250F
    override val imageHeight = 176F
    override val titleTopMargin = 15F
    override val iconTopMargin = 15F
    override val textSideMargin = 12F
    /**
     * The footer is 33 taller when a call-to-action button is shown.
     */
    override val footerHeight get() = if (hasCta) 202F else 169F
    override val titleHeight = 43F
    override val descriptionHeight = 68F
    override val topMargin = 54F
    override val labelSize = 12F
    override val bodyWidth = 132F
    override val buttonHeight = 54F
    override val mediaWidth = 132F
    override val mediaPlaceholderHeight = 176F
}

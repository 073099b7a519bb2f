/*
 * Bundles what media rendering needs: the target view group, click handler, theme, background
 * style, dim flag, optional mute view, and image badge views keyed by string, which default to an
 * empty map.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.ViewGroup
import android.widget.ImageView
import ads.core.Theme
import app.util.ClickHandler

internal data class MediaRenderingOptions(
    override val clickHandler: ClickHandler,
    val mediaViewGroup: ViewGroup,
    val mediaExtensionRenderingOptions: MediaExtensionRenderingOptions,
    val mediaBackgroundType: MediaBackgroundType,
    val enableMediaOverlayDim: Boolean,
    val resolvedTheme: Theme,
    val adMuteView: AdMuteView?,
    val imageBadgeViews: Map<String, ImageView> = mapOf(),
) : ClickHandlerProvider {
    enum class MediaBackgroundType { NONE, BLACK, BLUR }
}

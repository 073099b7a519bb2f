/*
 * Holds a full-screen ad's click handler and optional media view, and converts them into one of
 * two rendering option sets: markup options for inline content, or media options for full-screen
 * media.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.ViewGroup
import ad.format.AdType
import ads.core.AdSizeType
import ads.core.BannerAdOptions
import ads.core.Theme
import app.util.ClickHandler
import app.util.Preconditions

internal data class FullScreenAdRenderingOptions(
    override val clickHandler: ClickHandler,
    val mediaView: NdaMediaView?,
) : ClickHandlerProvider {

    /**
     * Ignores mediaView, so it works even when the layout has no media view, and uses default
     * banner options with a fluid layout.
     */
    fun toInlineRenderingOptions(): MarkupAdRenderingOptions {
        return MarkupAdRenderingOptions(
            clickHandler = clickHandler,
            mraidPlacementType = AdType.INLINE,
            useJsTag = false,
            layoutType = AdSizeType.FLUID,
            bannerAdOptions = BannerAdOptions.Builder().build(),
        )
    }

    /**
     * Preconditions.checkNotNull fails with the given message when mediaView is null, so call this
     * only on a layout that has a media view; the theme is fixed to SYSTEM, with a black
     * background, no dim and no mute view.
     */
    fun toFullScreenRenderingOptions(): MediaRenderingOptions {
        return MediaRenderingOptions(
            clickHandler = clickHandler,
            mediaViewGroup = Preconditions.checkNotNull(mediaView, "MediaView is null on FullScreenAd Layout") as ViewGroup,
            mediaExtensionRenderingOptions = MediaExtensionRenderingOptions(
                resolvedTheme = Theme.SYSTEM,
            ),
            mediaBackgroundType = MediaRenderingOptions.MediaBackgroundType.BLACK,
            enableMediaOverlayDim = false,
            resolvedTheme = Theme.SYSTEM,
            adMuteView = null,
        )
    }
}

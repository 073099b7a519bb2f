/*
 * Renders a normal native ad into views that renderingOptions.adView supplies, by filling in the
 * hooks of BaseNativeAdRenderer. Whether ad choices are custom is read from nativeAdOptions, and
 * the main view is the ad view's assets container. bindAdChoices wires the AdMuteView to the ad
 * view's adChoicesView and places it in additionalContainer. renderContent builds a full-size
 * centred container inside the ad view's mediaView and hands rendering to the active media
 * renderer, with options taken from nativeAdOptions and the theme.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ads.core.AdMuteOption
import ads.core.AdProviderSource
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.util.Preconditions
import com.naver.gfpsdk.GfpAdChoicesView

internal class NativeAdRenderer(
    resolvedAd: AdResourceProvider,
    adChoicesData: AdMuteOption?,
    theme: AdProviderSource,
    mediaRenderer: MediaRenderer?,
    mediaExtensionRenderer: MediaRenderer?
) : BaseNativeAdRenderer<NativeNormalAdRenderingOptions>(
    resolvedAd, adChoicesData, theme, mediaRenderer, mediaExtensionRenderer
) {

    override fun hasCustomAdChoices(renderingOptions: NativeNormalAdRenderingOptions): Boolean {
        return renderingOptions.nativeAdOptions.isCustomAdChoices
    }

    override fun createMainView(renderingOptions: NativeNormalAdRenderingOptions): View? {
        return renderingOptions.adView.assetsContainer
    }

    /**
     * The ad view's adChoicesView is passed through Preconditions.checkNotNull with the message
     * "AdChoicesView is required." before it is used.
     */
    override fun bindAdChoices(
        adMuteView: AdMuteView,
        renderingOptions: NativeNormalAdRenderingOptions,
        adChoicesData: AdMuteOption
    ) {
        val adChoicesView = Preconditions.checkNotNull<GfpAdChoicesView>(
            renderingOptions.adView.adChoicesView,
            "AdChoicesView is required."
        )
        // Clearing the choices view first means binding the same ad view twice does not stack old
        // icons under the new ones.
        adChoicesView.removeAllViews()

        adMuteView.setAdChoicesView(
            AdMuteView.AdMuteOptions.NativeAd(
                adChoicesData = adChoicesData,
                resolvedTheme = theme.provider,
                adChoicesView = adChoicesView,
                renderAdChoicesSingleIcon = renderingOptions.renderAdChoicesSingleIcon
            )
        )

        // After this block, additionalContainer holds only this adMuteView, and any earlier child
        // is dropped.
        renderingOptions.adView.additionalContainer.run {
            removeAllViews()
            addView(adMuteView)
        }
    }

    override fun renderContent(
        context: Context,
        renderingOptions: NativeNormalAdRenderingOptions,
        adMuteView: AdMuteView?,
        callback: AdRenderer.RenderEventListener
    ) {
        // When no media renderer is active, nothing is rendered, and callback is not passed on
        // from here.
        activeMediaRenderer?.run {
            val mediaView = renderingOptions.adView.mediaView
            // The qualifier makes the assignment target this renderer's mediaView and not the run
            // receiver. The field is updated even when the ad view has no media view, so it ends
            // up null in that case.
            this@NativeAdRenderer.mediaView = mediaView
            // Without a media view, the block ends and render is never called.
            if (mediaView != null) {
                // A new container fills the media view in both directions and is centred, giving
                // the media renderer a fresh parent on every call.
                val renderedMainView = createContainer(context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                }
                // Existing children of the media view are removed, so only the new container
                // remains inside it.
                mediaView.run {
                    removeAllViews()
                    addView(renderedMainView)
                }

                // mediaBackgroundType maps isBlurBackgroundEnabled() to BLUR when it is true and
                // NONE otherwise; theme.provider is passed both directly and through the extension
                // options.
                render(
                    context,
                    MediaRenderingOptions(
                        clickHandler = renderingOptions.clickHandler,
                        mediaViewGroup = renderedMainView,
                        mediaExtensionRenderingOptions = MediaExtensionRenderingOptions(resolvedTheme = theme.provider),
                        mediaBackgroundType = renderingOptions.nativeAdOptions.isBlurBackgroundEnabled()
                            .let { isEnabled ->
                                if (isEnabled) {
                                    MediaRenderingOptions.MediaBackgroundType.BLUR
                                } else {
                                    MediaRenderingOptions.MediaBackgroundType.NONE
                                }
                            },
                        enableMediaOverlayDim = renderingOptions.nativeAdOptions.isMediaOverlayDimEnabled,
                        resolvedTheme = theme.provider,
                        adMuteView = adMuteView
                    ),
                    callback
                )
            }
        }
    }
}

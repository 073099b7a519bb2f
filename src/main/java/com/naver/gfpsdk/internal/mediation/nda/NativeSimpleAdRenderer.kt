/*
 * Renders a native simple ad. render styles the ad view's background and then hands off to the
 * base renderer. renderContent puts the active media renderer's container into the ad view's media
 * view and builds rich-media options from the ad view and its background. It also attaches badge
 * image views, both through the media renderer and in badgeContainer. createMainView returns the
 * inherited mediaView field, which renderContent sets.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.ads3.NativeAsset
import app.util.DensityUtils
import app.util.Preconditions
import ads.core.AdMuteOption
import ads.core.AdProviderSource
import ads.util.Logger
import com.naver.gfpsdk.GfpMediaView
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.mediation.nda.R

/**
 * Keeps backgroundOption for this class; every other argument goes straight to the base renderer.
 */
internal class NativeSimpleAdRenderer(
    resolvedAd: AdResourceProvider,
    adChoicesData: AdMuteOption?,
    theme: AdProviderSource,
    mediaRenderer: MediaRenderer?,
    mediaExtensionRenderer: MediaRenderer?,
    private val backgroundOption: AdRenderContext,
) : BaseNativeAdRenderer<NativeSimpleAdRenderingOptions>(
    resolvedAd, adChoicesData, theme, mediaRenderer, mediaExtensionRenderer
) {

    override fun createMainView(renderingOptions: NativeSimpleAdRenderingOptions): View? {
        return mediaView
    }

    /**
     * The style from backgroundOption is applied before the base render runs, so it is already in
     * place when the base class continues. createRichMediaOptions calls createRenderer a second
     * time.
     */
    override fun render(
        context: Context,
        renderingOptions: NativeSimpleAdRenderingOptions,
        callback: AdRenderer.RenderEventListener
    ) {
        renderingOptions.adView.applyStyle(backgroundOption.createRenderer(context))
        super.render(context, renderingOptions, callback)
    }

    /**
     * Uses the config's priority as the ad-choice placement and skippable as the corner flag.
     * Clearing additionalContainer first leaves only this mute view there after repeated binds.
     */
    override fun bindAdChoices(
        adMuteView: AdMuteView,
        renderingOptions: NativeSimpleAdRenderingOptions,
        adChoicesData: AdMuteOption
    ) {
        adMuteView.setAdChoicesView(
            AdMuteView.AdMuteOptions.NativeSimpleAd(
                adChoicesData = adChoicesData,
                resolvedTheme = theme.provider,
                adChoicePlacement = renderingOptions.nativeSimpleAdOptions.priority,
                placeInAdViewCorner = renderingOptions.nativeSimpleAdOptions.skippable,
            )
        )
        renderingOptions.adView.additionalContainer.apply {
            removeAllViews()
            addView(adMuteView)
        }
    }

    /**
     * Fails early through Preconditions if the active media renderer or the ad view's media view
     * is null. The container is centered at wrap-content size and replaces any earlier children.
     * Badges are built first, so the same views reach the media renderer and badgeContainer.
     */
    override fun renderContent(
        context: Context,
        renderingOptions: NativeSimpleAdRenderingOptions,
        adMuteView: AdMuteView?,
        callback: AdRenderer.RenderEventListener
    ) {
        val adView = renderingOptions.adView
        val activeMediaRenderer = Preconditions.checkNotNull<MediaRenderer>(this.activeMediaRenderer)
        val mediaView = Preconditions.checkNotNull<GfpMediaView>(adView.mediaView)
        // Stores the media view in the inherited field that createMainView returns.
        this.mediaView = mediaView
        val mediaExtensionView = activeMediaRenderer.createContainer(context)
        mediaExtensionView.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        mediaView.removeAllViews()
        mediaView.addView(mediaExtensionView)
        // The config's maxCount becomes minHeightInBottomAlign in the rich-media options.
        val mediaHeight = renderingOptions.nativeSimpleAdOptions.maxCount
        val mediaExtensionRenderingOptions = MediaExtensionRenderingOptions(
            theme.provider,
            createRichMediaOptions(adView, context, mediaHeight),
            renderingOptions.nativeSimpleAdOptions.style,
        )
        val badgeViews = createBadgeViews(context, renderingOptions)
        activeMediaRenderer.render(
            context = context,
            renderingOptions = MediaRenderingOptions(
                clickHandler = renderingOptions.clickHandler,
                mediaViewGroup = mediaExtensionView,
                mediaExtensionRenderingOptions = mediaExtensionRenderingOptions,
                mediaBackgroundType = MediaRenderingOptions.MediaBackgroundType.NONE,
                enableMediaOverlayDim = false,
                resolvedTheme = theme.provider,
                adMuteView = adMuteView,
                imageBadgeViews = badgeViews,
            ),
            callback = callback,
        )
        // Refills badgeContainer in map order, which for toMap follows Badge.Key declaration
        // order; an empty map leaves the container empty.
        with(adView.badgeContainer) {
            removeAllViews()
            for (item in badgeViews) {
                addView(item.value)
            }
        }
    }

    /**
     * Passes adView's margin, alpha and shadow setters as callbacks. If the background is null or
     * parseColor rejects the color string, a fixed default color is used; a missing background
     * gives alpha 0.
     */
    private fun createRichMediaOptions(adView: GfpNativeSimpleAdView, context: Context, minHeightInBottomAlign: Int): RichMediaRenderingOptions {
        val ndaBackground = backgroundOption.createRenderer(context)
        return RichMediaRenderingOptions(
            updateBackgroundMargins = adView::updateMargins,
            updateBackgroundAlpha = adView::setBackgroundAlpha,
            updateBackgroundShadowRadius = adView::setShadowRadius,
            ndaBackgroundColor = runCatching { Color.parseColor(ndaBackground?.bgColor) }.getOrNull()
                ?: Color.parseColor("#F5F6F8"),
            ndaBackgroundAlpha = ndaBackground?.alpha ?: 0F,
            minHeightInBottomAlign = minHeightInBottomAlign
        )
    }

    /**
     * Builds one ImageView for each Badge.Key that has an image resource and skips keys without
     * one. Each badge is built inside runCatching, so a failure is logged with its key and only
     * that badge is dropped. If two keys share a key string, toMap keeps the later one.
     */
    fun createBadgeViews(context: Context, renderingOptions: NativeSimpleAdRenderingOptions): Map<String, ImageView> {
        return NativeAsset.Badge.Key.values().mapNotNull { key ->
            val imageAsset = resolvedAd.getImageResource(key.key) ?: return@mapNotNull null
            runCatching {
                ImageView(context).apply {
                    setImageDrawable(imageAsset.imageValue.drawable)
                    // Width and height come from the asset's required size, passed through
                    // DensityUtils.dpToPx.
                    val layoutParams = FrameLayout.LayoutParams(
                        DensityUtils.dpToPx(context, imageAsset.imageValue.requiredWidth),
                        DensityUtils.dpToPx(context, imageAsset.imageValue.requiredHeight)
                    )
                    // Gravity and left, right and bottom margins apply only when a default style
                    // exists; the top margin is never set.
                    imageAsset.styleValue?.defaultStyle?.let { defaultStyle ->
                        layoutParams.gravity = defaultStyle.combinedGravity
                        layoutParams.leftMargin = DensityUtils.dpToPx(context, defaultStyle.leftMargin)
                        layoutParams.rightMargin = DensityUtils.dpToPx(context, defaultStyle.rightMargin)
                        layoutParams.bottomMargin = DensityUtils.dpToPx(context, defaultStyle.bottomMargin)
                    }
                    this.layoutParams = layoutParams

                    // A missing or blank alt text falls back to the generic native image
                    // description.
                    contentDescription = imageAsset.altTextValue?.takeIf { it.isNotBlank() }
                        ?: context.resources.getString(R.string.gfp__ad__native_image_ad_desc)
                    // A listener is attached only for a non-blank curl, and it forwards that curl
                    // to the click handler.
                    imageAsset.link?.curl?.takeIf { it.isNotBlank() }?.let { curl -> setOnClickListener { renderingOptions.clickHandler.handleClick(context, curl) } }
                }
            }.onFailure { error -> Logger.error(TAG, "Failed to render badge(key: $key error: ${error.message})") }.getOrNull()
                ?.let { key.key to it }
        }.toMap()
    }

    companion object {
        private const val TAG = "NativeSimpleAdRenderer"
    }
}

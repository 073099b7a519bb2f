/*
 * Holds the settings an AdsManager is initialized with: the bitrate and MIME preferences required
 * by ParserOptions, preloading, timeout and auto-prepare flags, and the factories and click
 * handler used to render ads. Builder copies every field from a starting options object, or from
 * the defaults, and lets callers replace some of them; build then creates a new instance whose
 * properties are all vals. equals, hashCode and toString cover all nine fields, so two options
 * compare equal only when each field's own equals agrees.
 */
package app.video

import ads.companion.AdControlsView
import ads.companion.CompanionAdView
import ads.companion.CompanionAdViewGroup
import ads.companion.VideoControlsView
import app.util.ClickHandler
import app.util.DefaultClickHandler
import webview.AdWebViewController
import webview.DefaultAdWebViewController

/**
 * @property maxBitrateKbps : This can be used as an optimization to pre-load the specified bit rate if multiple are available.
 * @property mimeTypes : This represents a set of preferred MIME (MediaFile.MimeType) types.
 * @property enablePreloading : If set to true, load ad preloading.
 * @property loadVideoTimeout : Timeout for loading the video.
 * @property autoPrepareNextAd : If set to true, it will prepare the next ad.
 */
class VideoAdsRenderingOptions internal constructor(
    override val maxBitrateKbps: Int = -1,
    override val mimeTypes: List<MimeType> = DEFAULT_MIME_TYPES,
    val enablePreloading: Boolean = true,
    val loadVideoTimeout: Long = 8_000L,
    val adOverlayViewFactory: AdControlsView.AdControlsFactory = VideoControlsView.VideoControlsFactory(),
    val companionAdViewFactory: CompanionAdViewGroup.Factory = CompanionAdView.Factory(),
    val adWebViewControllerFactory: AdWebViewController.Factory = DefaultAdWebViewController.Factory(),
    val clickHandler: ClickHandler = DefaultClickHandler(),
    val autoPrepareNextAd: Boolean = true
) : ParserOptions {

    /**
     * Fields are compared one by one with their own equals. Factory and handler classes without an
     * equals override therefore match only when both options hold the same instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoAdsRenderingOptions) return false

        if (maxBitrateKbps != other.maxBitrateKbps) return false
        if (mimeTypes != other.mimeTypes) return false
        if (enablePreloading != other.enablePreloading) return false
        if (loadVideoTimeout != other.loadVideoTimeout) return false
        if (adOverlayViewFactory != other.adOverlayViewFactory) return false
        if (companionAdViewFactory != other.companionAdViewFactory) return false
        if (adWebViewControllerFactory != other.adWebViewControllerFactory) return false
        if (clickHandler != other.clickHandler) return false
        if (autoPrepareNextAd != other.autoPrepareNextAd) return false

        return true
    }

    /**
     * Mixes the same nine fields as equals with the usual multiply-by-31 scheme, so equal options
     * give equal hashes. Booleans count as 1 or 0; with the defaults, the first step gives -1 from
     * maxBitrateKbps, and the next gives -31 plus the mimeTypes hash.
     */
    override fun hashCode(): Int {
        var result = maxBitrateKbps.hashCode()
        result = 31 * result + mimeTypes.hashCode()
        result = 31 * result + (if (enablePreloading) 1 else 0)
        result = 31 * result + loadVideoTimeout.hashCode()
        result = 31 * result + adOverlayViewFactory.hashCode()
        result = 31 * result + companionAdViewFactory.hashCode()
        result = 31 * result + adWebViewControllerFactory.hashCode()
        result = 31 * result + clickHandler.hashCode()
        result = 31 * result + (if (autoPrepareNextAd) 1 else 0)
        return result
    }

    /**
     * Lists every field by name; the factory and handler entries print their own toString.
     */
    override fun toString(): String {
        return "VideoAdsRenderingOptions(" +
                "maxBitrateKbps=$maxBitrateKbps, " +
                "mimeTypes=$mimeTypes, " +
                "enablePreloading=$enablePreloading, " +
                "loadVideoTimeout=$loadVideoTimeout, " +
                "adOverlayViewFactory=$adOverlayViewFactory, " +
                "companionAdViewFactory=$companionAdViewFactory, " +
                "adWebViewControllerFactory=$adWebViewControllerFactory, " +
                "clickHandler=$clickHandler, " +
                "autoPrepareNextAd=$autoPrepareNextAd)"
    }

    /**
     * @see VideoAdsRenderingOptions
     */
    class Builder(options: VideoAdsRenderingOptions) {
        /**
         * Each builder field starts from the given options, so build() with no setter calls
         * returns an object equal to options, because it reuses the same values and instances.
         */
        private var maxBitrateKbps: Int = options.maxBitrateKbps
        private var mimeTypes: List<MimeType> = options.mimeTypes
        private var enablePreloading: Boolean = options.enablePreloading
        private var loadVideoTimeout: Long = options.loadVideoTimeout
        private var adOverlayViewFactory: AdControlsView.AdControlsFactory = options.adOverlayViewFactory
        private var adWebViewControllerFactory: AdWebViewController.Factory = options.adWebViewControllerFactory
        private var companionAdViewFactory: CompanionAdViewGroup.Factory = options.companionAdViewFactory
        private var clickHandler: ClickHandler = options.clickHandler
        private var autoPrepareNextAd: Boolean = options.autoPrepareNextAd

        /**
         * The no-argument form starts from the primary constructor's defaults: maxBitrateKbps -1,
         * every MimeType, preloading on, timeout 8000, the default factories and click handler,
         * and auto-prepare on.
         */
        constructor() : this(VideoAdsRenderingOptions())

        /**
         * Each setter returns the builder through apply, so calls chain. Only timeout, overlay
         * factory, companion factory and click handler have setters; the other five fields keep
         * the values copied from the starting options.
         */
        fun setLoadVideoTimeout(loadVideoTimeout: Long) = apply {
            this.loadVideoTimeout = loadVideoTimeout
        }

        fun setAdOverlayViewFactory(adOverlayViewFactory: AdControlsView.AdControlsFactory) = apply {
            this.adOverlayViewFactory = adOverlayViewFactory
        }

        fun setCompanionAdViewFactory(companionAdViewFactory: CompanionAdViewGroup.Factory) = apply {
            this.companionAdViewFactory = companionAdViewFactory
        }

        fun setClickHandler(clickHandler: ClickHandler) = apply {
            this.clickHandler = clickHandler
        }

        /**
         * Each call creates a new instance, so setter calls made later do not change options that
         * were already built.
         */
        fun build(): VideoAdsRenderingOptions {
            return VideoAdsRenderingOptions(
                maxBitrateKbps = maxBitrateKbps,
                mimeTypes = mimeTypes,
                enablePreloading = enablePreloading,
                loadVideoTimeout = loadVideoTimeout,
                adOverlayViewFactory = adOverlayViewFactory,
                companionAdViewFactory = companionAdViewFactory,
                adWebViewControllerFactory = adWebViewControllerFactory,
                clickHandler = clickHandler,
                autoPrepareNextAd = autoPrepareNextAd
            )
        }
    }

    companion object {
        /**
         * Built once from every MimeType constant in declaration order; it is the default
         * mimeTypes list, which Builder() also starts from.
         */
        val DEFAULT_MIME_TYPES = MimeType.values().toList()
    }
}

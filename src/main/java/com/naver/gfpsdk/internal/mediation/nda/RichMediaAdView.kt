/*
 * Renders rich media ads by letting a subclass supply a media extension view and placing that view
 * inside the ad's media container. `create` runs off the main thread: it picks a factory class
 * from the extension type, creates it by reflection, blocks until the required assets load, and
 * then builds the concrete view. `render` wires an `ExpandableAdListener` that forwards expandable
 * and URL events to overridable hooks and makes image assets clickable. `prepare` clears the
 * render state again after the base class has run.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import ads.core.AdType
import ads.core.ExpandableAdEvent
import app.ads3.NativeAsset
import app.ads3.TrackerUtils
import app.util.ClickHandler
import util.ClickThroughUtils
import app.util.Preconditions
import com.naver.gfpsdk.mediation.nda.R
import tasks.Deferred
import tasks.Tasks

internal abstract class RichMediaAdView<TMediaExtensionView : CoverImageHolder>(
    resolvedAd: AdResourceProvider,
) : MediaRenderer(resolvedAd, MediaRenderer.ResolvedObservationCondition.Percentage(50)) {

    final override val mediaType: AdType
        get() = AdType.RICH_MEDIA

    var mediaExtensionView: TMediaExtensionView? = null
        private set

    /**
     * Set in `render` and cleared in `prepare`.
     */
    private var clickHandler2: ClickHandler? = null

    abstract fun createMediaExtensionView(): MediaExtensionViewFactory<TMediaExtensionView>

    interface AssetConfig {
        // Describes which assets `create` passes to `BaseNativeAd.loadRequiredAssets`.
        val vasts: Map<String, AdRequestParams>
        val texts: Set<String>
        val imageKeys: Set<String>
        val vastKeys: Set<String>
        val images: Map<String, List<ImageRequestFactory>>
        val properties: Set<String>
    }

    final override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderer.RenderEventListener
    ) {
        // The base render runs first, before this class stores any of its own state.
        super.render(context, renderingOptions, callback)
        clickHandler2 = renderingOptions.clickHandler

        val mediaExtensionViewFactory = createMediaExtensionView()

        mediaExtensionView = mediaExtensionViewFactory.create(
            context,
            renderingOptions.mediaExtensionRenderingOptions,
            object : ExpandableAdListener {
                override fun onExpandableAdEvent(event: ExpandableAdEvent) {
                    onExpandableAdEvent2(event)
                }

                override fun onResourceReady(view: View, item: ImageAssetSource) {
                    val imageAsset = item.link
                    if (imageAsset != null) {
                        // Listeners are attached only when the asset yields at least one
                        // click-through URL.
                        val clickThroughs = ClickThroughUtils.buildClickThroughs(
                            imageAsset.curl,
                            imageAsset.furl
                        )
                        if (clickThroughs.isNotEmpty()) {
                            view.setOnClickListener {
                                // `it` is the clicked view. `any` tries the URLs in order and
                                // stops at the first one the handler accepts. Trackers fire and
                                // the click is reported only when a URL was handled.
                                if (clickThroughs.any { url -> getClickHandler().handleClick(it.context, url) }) {
                                    TrackerUtils.fireAll(imageAsset.trackers)

                                    onAdClicked()
                                }
                            }
                        }
                    }
                }

                override fun onUrlEvent(context: Context?, event: String) {
                    onEvent(context, event)
                }
            }
        )

        mediaExtensionView!!.run {
            container.apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                contentDescription =
                    resources.getString(R.string.gfp__ad__native_image_ad_desc)
            }

            renderingOptions.mediaViewGroup.run {
                // Replaces whatever the media view group held before with the new container.
                removeAllViews()
                addView(container)
            }

            // Shows the election badge view when one was supplied, and null otherwise.
            image = renderingOptions.imageBadgeViews[NativeAsset.MediaExtension.AssetType.ELECTION.key] as ImageView?

            onMediaExtensionViewReady(this)
        }
    }

    open fun onMediaExtensionViewReady(mediaExtensionView: TMediaExtensionView) = Unit

    open fun onExpandableAdEvent2(event: ExpandableAdEvent) = Unit

    final override fun prepare() {
        // `onRelease` runs before the view reference is dropped, so subclasses can still reach
        // `mediaExtensionView` while they release.
        super.prepare()

        clickHandler2 = null
        onRelease()
        mediaExtensionView = null
    }

    open fun onRelease() {

    }

    open fun onEvent(context: Context?, event: String) = Unit

    interface AdViewFactory<TMediaExtensionView : CoverImageHolder> {
        fun createAdView(resolvedAd: AdResourceProvider): RichMediaAdView<TMediaExtensionView>
    }

    interface MediaExtensionViewFactory<TMediaExtensionView : CoverImageHolder> {
        fun create(
            context: Context,
            mediaExtensionRenderingOptions: MediaExtensionRenderingOptions,
            mediaExtensionEventListener: ExpandableAdListener
        ): TMediaExtensionView
    }

    companion object {
        @JvmStatic
        fun create(mediaExtension: NativeAsset.MediaExtension): RichMediaAdView<*> {
            // Must run off the main thread, because `Tasks.await` below blocks until the assets
            // finish loading.
            Preconditions.checkNotMainThread()
            val availableConfig =
                ExtensionConfigType.fromExtensionType(mediaExtension.type.toIntOrNull())
                    ?: throw IllegalStateException("Not found available MediaExtensionAdConfiguration.")

            // The named class needs a no-argument constructor and must extend
            // `AdComponentFactory`. Otherwise reflection throws before any view is created.
            val config = Class
                .forName(availableConfig.className)
                .asSubclass(AdComponentFactory::class.java)
                .getDeclaredConstructor()
                .newInstance()

            val factory = config.adViewFactory
            val assetConfig = config.assetConfig
            @Suppress("UNCHECKED_CAST")
            val resolvedAd = Preconditions.checkNotNull<AdResourceProvider>(
                Tasks.await(BaseNativeAd.loadRequiredAssets(mediaExtension, assetConfig) as Deferred<Any>) as AdResourceProvider?
            )

            return factory.createAdView(resolvedAd)
                ?: throw IllegalStateException("Not found available MediaExtensionAdConfiguration.")
        }
    }
}

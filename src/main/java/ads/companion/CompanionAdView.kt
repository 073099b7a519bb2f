/*
 * Shows one VAST companion creative inside a slot's container, as a fetched image or as web
 * content. The view inflates its layout, finds the close button and joins the slot container
 * invisibly. Rendering starts when a listener is set with an already resolved companion, or when a
 * measure pass finds a positive width; a shared AtomicBoolean lets only the first of these
 * proceed. The slot's rendering type then decides between failing and sending a ReadyEvent, and
 * the image and web resolvers report impression, click and error events through dispatchEvent.
 */
package ads.companion

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.video.AdErrorType
import app.video.AdProgress
import app.res.ColorIds
import app.res.LayoutIds
import app.res.ViewIds
import app.video.AdState
import app.video.VideoAdsRenderingOptions
import ads.vast.MediaConstraints
import ads.vast.VastResources
import image.BitmapRequest
import image.DefaultDecoderFactory
import image.ImageLoadListener
import image.ImageLoader
import webview.ResponseSize
import webview.WebViewControllerListener
import webview.WebViewErrorCode
import java.util.concurrent.atomic.AtomicBoolean

internal class CompanionAdView(
    context: Context,
    companionAdSlot: CompanionAdSlot,
    private val resolvedCompanion: MediaConstraints?,
    creatives: List<MediaConstraints>
) : CompanionAdViewGroup(context, companionAdSlot, resolvedCompanion, creatives) {
    /**
     * Builds a CompanionAdView from the base factory's arguments, passed through unchanged.
     */
    class Factory() :
        CompanionAdViewGroup.Factory() {

        override fun getResolvedCompanionAdViewGroup(
            context: Context,
            companionAdSlot: CompanionAdSlot,
            resolvedCompanion: MediaConstraints?,
            companionCreatives: List<MediaConstraints>
        ): CompanionAdViewGroup {
            return CompanionAdView(context, companionAdSlot, resolvedCompanion, companionCreatives)
        }
    }

    /**
     * Inflating with this as root attaches the layout's children to this view, so the lookup that
     * follows finds the close button among them.
     */
    private val closeButton: ImageView = run {
        LayoutInflater.from(context).inflate(LayoutIds.companion_ad_view, this)

        findViewById(ViewIds.close_companion_button)
    }

    init {
        setBackgroundColor(ContextCompat.getColor(context, ColorIds.companion_ad_background))

        // The view fills the slot container in both dimensions but starts invisible.
        visibility = View.INVISIBLE
        companionAdSlot.container.addView(this, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    override fun setEventListener(eventListener: EventListener?) {
        super.setEventListener(eventListener)

        // A companion resolved before measuring is rendered once a listener exists, so the events
        // it dispatches reach that listener; renderCompanion ignores every call after the first.
        resolvedCompanion?.let { renderCompanion(it) }
    }

    override fun internalUpdate(state: AdState, adProgress: AdProgress, isApiVideoMuted: Boolean) {
        // Nothing to do.
    }

    override fun hasEndCard(): Boolean {
        // True only when a child has been set and the last render chose end-card mode.
        return childView != null && endCard
    }

    override fun setConcurrentChildView(resolvedCompanion: MediaConstraints) {
        closeButton.visibility = View.GONE
    }

    override fun setEndCardChildView(resolvedCompanion: MediaConstraints) {
        closeButton.visibility = View.VISIBLE
        // Each click sends a CloseEvent for this companion, while a concurrent companion gets no
        // close button.
        closeButton.setOnClickListener { dispatchEvent(AdEvent.CloseEvent(resolvedCompanion)) }
    }

    override fun resolveImageViewResource(
        resolvedCompanion: MediaConstraints,
        resource: VastResources.VastResource,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        // The resource value is used as the image URL and decoded with the default decoder
        // factory.
        val imageUrl = Uri.parse(resource.value)
        val decoderFactory = DefaultDecoderFactory()
        val imageRequest = BitmapRequest(
            imageUrl = imageUrl, decoderFactory = decoderFactory
        )

        ImageLoader.load(imageRequest, object : ImageLoadListener {
            override fun onFailure(request: BitmapRequest, exception: Exception) {
                // Any load exception is reported as a fetching failure.
                dispatchRenderingFailure(resolvedCompanion, AdErrorType.COMPANION_AD_FETCHING_FAILED)
            }

            override fun onResponse(request: BitmapRequest, bitmap: Bitmap) {
                val adImageView = ImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageBitmap(bitmap)
                }

                // The listener goes on this whole view, not the image; a ClickEvent is sent only
                // when the companion has a click-through template and the click handler returns
                // true for it.
                setOnClickListener {
                    val clickHandler = adsRenderingOptions.clickHandler
                    resolvedCompanion.clickThroughUrlTemplate?.let {
                        if (clickHandler.handleClick(context, it)) {
                            dispatchEvent(AdEvent.ClickEvent(resolvedCompanion))
                        }
                    }
                }

                // The image becomes the child before the ImpressionEvent is sent.
                setChildView(adImageView, resolvedCompanion)

                dispatchEvent(AdEvent.ImpressionEvent(resolvedCompanion))
            }
        })
    }

    override fun resolveWebViewResource(
        resolvedCompanion: MediaConstraints,
        resource: VastResources.VastResource,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        val adWebViewControllerFactory = adsRenderingOptions.adWebViewControllerFactory
        // The controller is sized to match the parent and stored in adWebViewController before its
        // listener is set.
        val webViewController = adWebViewControllerFactory.create(context, ResponseSize(MATCH_PARENT, MATCH_PARENT))

        adWebViewController = webViewController
        webViewController.setControllerListener(object : WebViewControllerListener {
            override fun onAdClicked() {
                dispatchEvent(AdEvent.ClickEvent(resolvedCompanion))
            }

            override fun onAdLoaded() {
                // Unlike the image path, the impression waits for the web content to report it has
                // loaded.
                dispatchEvent(AdEvent.ImpressionEvent(resolvedCompanion))
            }

            override fun onAdError(errorCode: WebViewErrorCode) {
                // FAILED_TO_LOAD maps to a fetching failure; every other web error code maps to a
                // rendering failure.
                val errorType = if (errorCode == WebViewErrorCode.FAILED_TO_LOAD) {
                    AdErrorType.COMPANION_AD_FETCHING_FAILED
                } else {
                    AdErrorType.COMPANION_AD_RENDERING_FAILED
                }
                dispatchRenderingFailure(resolvedCompanion, errorType)
            }

            override fun onAdMetaChanged(params: Map<String, String>) = Unit

            override fun onAdMuted() = Unit

            override fun onAdResize() = Unit

            override fun onAdUnloaded() = Unit
        })

        webViewController.fillContent(resource.value)

        setChildView(webViewController.adWebViewContainer, resolvedCompanion)
    }

    /**
     * Clearing also removes the close button, so it is added back; that add reaches the
     * three-argument addView override, which moves it to the front.
     */
    override fun removeAllViews() {
        super.removeAllViews()

        // close button은 유지.
        super.addView(closeButton)
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Every added child passes through here, and the close button is then moved to the last
        // index so it draws above the new child.
        super.addView(child, index, params)
        super.bringChildToFront(closeButton)
    }

    override fun bringChildToFront(child: View?) {
        super.bringChildToFront(child)

        // close button은 child list의 가장 아래에 있어야 함.
        if (closeButton !== child) {
            super.bringChildToFront(closeButton)
        }
    }

    override fun removeView(view: View?) {
        // Requests to remove the close button are ignored; any other view is removed normally.
        if (closeButton !== view) super.removeView(view)
    }

    /**
     * Set by the first renderCompanion call and never cleared.
     */
    private val rendered = AtomicBoolean(false)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Render once the view has a measured width.
        if (!rendered.get()) {
            val viewWidth = measuredWidth
            val viewHeight = measuredHeight

            // A zero width means layout has not sized the view yet; a null selection also leaves
            // rendering to a later pass.
            if (viewWidth > 0) {
                selectResolvedCompanion(viewWidth, viewHeight)?.let {
                    renderCompanion(it)
                }
            }
        }
    }

    // Renders only once. An ALLOW_ONLY_END_CARD slot rejects concurrent companions and shows others
    // as an end card; any other slot rejects end-card companions.
    private fun renderCompanion(resolvedCompanion: MediaConstraints) {
        if (rendered.get()) return
        rendered.set(true)
        // Reset first so a rejected companion leaves hasEndCard false.
        endCard = false

        val renderingType = companionAdSlot.renderingType
        if (renderingType == CompanionAdSlot.RenderingType.ALLOW_ONLY_END_CARD) {
            if (resolvedCompanion.renderingMode == MediaConstraints.RenderingMode.CONCURRENT) {
                dispatchRenderingFailure(resolvedCompanion, AdErrorType.COMPANION_AD_RENDERING_FAILED)
                return
            } else {
                endCard = true
            }
        } else {
            if (resolvedCompanion.renderingMode == MediaConstraints.RenderingMode.END_CARD) {
                dispatchRenderingFailure(resolvedCompanion, AdErrorType.COMPANION_AD_RENDERING_FAILED)
                return
            }
        }
        // Because rendered is already set, a rejected companion is not retried.
        dispatchEvent(AdEvent.ReadyEvent(resolvedCompanion))
    }

    private fun dispatchRenderingFailure(
        resolvedCompanion: MediaConstraints,
        errorType: AdErrorType
    ) {
        // Every failure in this class goes through this wrapper as an ErrorEvent.
        dispatchEvent(AdEvent.ErrorEvent(resolvedCompanion, errorType))
    }
}

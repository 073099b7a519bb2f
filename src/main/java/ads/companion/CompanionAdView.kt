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
import app.video.AdState
import app.video.LayoutResources
import app.video.VideoAdsRenderingOptions
import app.video.ViewIds
import vast.Creative
import ads.vast.ResolvedCompanion
import ads.vast.VastResources
import ads.webview.ControllerListener
import ads.webview.ResponseSize
import ads.webview.WebViewColors
import ads.webview.WebViewErrorCode
import image.BitmapRequest
import image.ImageLoadListener
import image.ImageLoader
import image.decoder.BitmapDecoder
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Companion ad view that fills its slot's container and starts invisible. The close button stays
 * the topmost child through every add, remove and reorder below.
 */
internal class CompanionAdView(
    context: Context,
    private val companionAdSlot: CompanionAdSlot,
    private val resolvedCompanion: ResolvedCompanion?,
    creatives: List<Creative>
) : CompanionAdViewGroup(context, companionAdSlot, resolvedCompanion, creatives) {
    class Factory() :
        CompanionAdViewGroup.Factory() {

        override fun getResolvedCompanionAdViewGroup(
            context: Context,
            companionAdSlot: CompanionAdSlot,
            resolvedCompanion: ResolvedCompanion?,
            companionCreatives: List<Creative>
        ): CompanionAdViewGroup {
            return CompanionAdView(context, companionAdSlot, resolvedCompanion, companionCreatives)
        }
    }

    /**
     * This is declared before the init block, so the layout is inflated before the background is
     * set and this view joins the container.
     */
    private val closeButton: ImageView = run {
        LayoutInflater.from(context).inflate(LayoutResources.companion_ad_view, this)

        findViewById(ViewIds.close_companion_button)
    }

    init {
        setBackgroundColor(ContextCompat.getColor(context, WebViewColors.background))

        visibility = View.INVISIBLE
        companionAdSlot.container.addView(this, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    override fun setEventListener(eventListener: EventListener?) {
        super.setEventListener(eventListener)

        // Rendering waits until a listener exists, so Render and Error events have a receiver.
        // Without a pre-resolved companion, onMeasure selects one once a width is known.
        resolvedCompanion?.let { renderCompanion(it) }
    }

    override fun internalUpdate(state: AdState, adProgress: AdProgress, isApiVideoMuted: Boolean) {
        // Nothing to do.
    }

    override fun hasEndCard(): Boolean {
        // The endCard flag counts only after a child view has been set.
        return childView != null && endCard
    }

    override fun setConcurrentChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.visibility = View.GONE
    }

    override fun setEndCardChildView(resolvedCompanion: ResolvedCompanion) {
        closeButton.visibility = View.VISIBLE
        closeButton.setOnClickListener { dispatchEvent(AdEvent.CloseEvent(resolvedCompanion)) }
    }

    override fun resolveImageViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: VastResources.VastResource,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        val imageUrl = Uri.parse(resource.content)
        val decoderFactory = BitmapDecoder.DefaultDecoderFactory()
        val imageRequest = BitmapRequest(
            imageUrl = imageUrl, decoderFactory = decoderFactory
        )

        // A failed load reports a fetching failure. On success the image becomes the child view,
        // and Rendered is dispatched only after it is attached.
        ImageLoader.load(imageRequest, object : ImageLoadListener {
            override fun onFailure(request: BitmapRequest, exception: Exception) {
                dispatchRenderingFailure(resolvedCompanion, AdErrorType.COMPANION_AD_FETCHING_FAILED)
            }

            override fun onResponse(request: BitmapRequest, bitmap: Bitmap) {
                val adImageView = ImageView(context).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    setImageBitmap(bitmap)
                }

                // The listener is set on this whole view, not the image. A ClickEvent is sent only
                // when a click-through template exists and the handler reports the click handled.
                setOnClickListener {
                    val clickHandler = adsRenderingOptions.adClickHandler
                    resolvedCompanion.clickThroughUrlTemplate?.let {
                        if (clickHandler.handleClick(context, it)) {
                            dispatchEvent(AdEvent.ClickEvent(resolvedCompanion))
                        }
                    }
                }

                setChildView(adImageView, resolvedCompanion)

                dispatchEvent(AdEvent.RenderedEvent(resolvedCompanion))
            }
        })
    }

    override fun resolveWebViewResource(
        resolvedCompanion: ResolvedCompanion,
        resource: VastResources.VastResource,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        val adWebViewControllerFactory = adsRenderingOptions.adWebViewControllerFactory
        val webViewController = adWebViewControllerFactory.create(context, ResponseSize(MATCH_PARENT, MATCH_PARENT))

        adWebViewController = webViewController
        // The listener is assigned before fillContent, so load and error callbacks raised while
        // filling are not lost.
        webViewController.controllerListener = object : ControllerListener {
            override fun onAdClicked() {
                dispatchEvent(AdEvent.ClickEvent(resolvedCompanion))
            }

            override fun onAdLoaded() {
                dispatchEvent(AdEvent.RenderedEvent(resolvedCompanion))
            }

            override fun onAdError(errorCode: WebViewErrorCode) {
                // Only FAILED_TO_LOAD counts as a fetching failure; every other code is a
                // rendering failure.
                val errorType = if (errorCode == WebViewErrorCode.FAILED_TO_LOAD) {
                    AdErrorType.COMPANION_AD_FETCHING_FAILED
                } else {
                    AdErrorType.COMPANION_AD_RENDERING_FAILED
                }
                dispatchRenderingFailure(resolvedCompanion, errorType)
            }
        }

        webViewController.fillContent(resource.content)

        // Rendered comes from onAdLoaded, not from attaching the container here.
        setChildView(webViewController.adWebViewContainer, resolvedCompanion)
    }

    /**
     * super.removeAllViews also drops the close button, so it is added back right away.
     */
    override fun removeAllViews() {
        super.removeAllViews()

        // close button은 유지.
        super.addView(closeButton)
    }

    /**
     * All ViewGroup addView overloads end up here, so any new child is followed by the close
     * button being moved back to the top.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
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
        // The close button can never be removed this way.
        if (closeButton !== view) super.removeView(view)
    }

    /**
     * Guards against more than one render attempt, whether it starts from setEventListener or
     * onMeasure.
     */
    private val rendered = AtomicBoolean(false)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Render once the view has a measured width.
        if (!rendered.get()) {
            val viewWidth = measuredWidth
            val viewHeight = measuredHeight

            // A zero width skips selection; height may still be zero.
            if (viewWidth > 0) {
                selectResolvedCompanion(viewWidth, viewHeight)?.let {
                    renderCompanion(it)
                }
            }
        }
    }

    // Renders only once. An ALLOW_ONLY_END_CARD slot rejects concurrent companions and shows others
    // as an end card; any other slot rejects end-card companions.
    private fun renderCompanion(resolvedCompanion: ResolvedCompanion) {
        if (rendered.get()) return
        // The flag is set before the mode check, so a rejected companion also uses up the single
        // attempt.
        rendered.set(true)
        // This is reset on every attempt; only an accepted end-card companion sets it true.
        endCard = false

        val renderingType = companionAdSlot.renderingType
        if (renderingType == CompanionAdSlot.RenderingType.ALLOW_ONLY_END_CARD) {
            if (resolvedCompanion.renderingMode == ResolvedCompanion.RenderingMode.CONCURRENT) {
                dispatchRenderingFailure(resolvedCompanion, AdErrorType.COMPANION_AD_RENDERING_FAILED)
                return
            } else {
                endCard = true
            }
        } else {
            if (resolvedCompanion.renderingMode == ResolvedCompanion.RenderingMode.END_CARD) {
                dispatchRenderingFailure(resolvedCompanion, AdErrorType.COMPANION_AD_RENDERING_FAILED)
                return
            }
        }
        dispatchEvent(AdEvent.RenderEvent(resolvedCompanion))
    }

    private fun dispatchRenderingFailure(
        resolvedCompanion: ResolvedCompanion,
        errorType: AdErrorType
    ) {
        dispatchEvent(AdEvent.ErrorEvent(resolvedCompanion, errorType))
    }
}

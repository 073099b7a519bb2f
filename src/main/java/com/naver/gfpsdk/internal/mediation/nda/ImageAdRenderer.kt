/*
 * Renders an image ad's main image into the media view group supplied by the rendering options.
 * The constructor requires a main image and an IMAGE media type, and can take an optional blurred
 * image that serves as the placeholder drawable. Each render removes the image view from an
 * earlier render, then builds a new one through the image loader. The loader's callbacks show a
 * placeholder slot while loading, swap in the drawable when it arrives, and report a failed load
 * to the listener as an ad event.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.ads3.ImageLoader
import app.ads3.NativeAsset
import app.util.Preconditions
import com.naver.gfpsdk.mediation.nda.R
import ads.core.AdType
import java.lang.ref.WeakReference

internal class ImageAdRenderer(
    resolvedAd: AdResourceProvider,
    private val imageViewFactory: ImageLoader
) : MediaRenderer(resolvedAd) {

    /**
     * checkNotNull makes construction fail at once when the "main_image" asset is missing, so
     * later code can use mainImage without null checks.
     */
    private val mainImage: ImageResource =
        Preconditions.checkNotNull<ImageResource>(resolvedAd.getImage("main_image"), "Main image is required.")
    private val mainBlurImage: ImageResource? = resolvedAd.getImage("main_blur_image")

    init {
        val mediaType = resolvedAd.mediaType
        Preconditions.checkState(mediaType == NativeAsset.MediaType.IMAGE, "Invalid media type. $mediaType")
    }

    private var imageSlot: PlaceholderImageView? = null
    private var imageViewRef: WeakReference<ImageView>? = null

    /**
     * The 1f factor makes the division floating point, so a 1200 x 600 image gives 2.0 and not an
     * integer quotient.
     */
    override fun getAspectRatio(): Float {
        val value = mainImage.imageValue
        return 1f * value.width / value.height
    }

    override fun getPlaceholderDrawable(): Drawable? {
        return mainBlurImage?.imageValue?.drawable
    }

    override val mediaType: AdType
        get() = AdType.IMAGE

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: AdRenderer.RenderEventListener
    ) {
        super.render(context, renderingOptions, callback)

        val viewGroup: ViewGroup = renderingOptions.mediaViewGroup
        // Only the image view from the previous render is removed; the dim view and any
        // placeholder added earlier are not tracked here.
        imageViewRef?.get()?.let { viewGroup.removeView(it) }

        val imageView: ImageView =
            imageViewFactory.createImageView(context, mainImage.imageValue, object : ImageLoader.Callback {
                override fun onLoadStart(imageView: ImageView) {
                    // Shows a themed placeholder in the group until onLoadDrawable removes it.
                    imageSlot = PlaceholderImageView(context, renderingOptions.resolvedTheme)
                    viewGroup.addView(imageSlot)
                }

                override fun onLoadDrawable(imageView: ImageView, drawable: Drawable) {
                    if (imageSlot != null) {
                        viewGroup.removeView(imageSlot)
                    }

                    imageView.setImageDrawable(drawable)
                }

                // A load failure is not thrown; it reaches the caller only as a
                // LAZY_RENDER_MEDIA_FAILED event on the render callback.
                override fun onLoadUrl(imageView: ImageView, errorMessage: String) {
                    callback.onAdEvent(
                        this@ImageAdRenderer.createAdEvent(AdEvent.AdEventType.LAZY_RENDER_MEDIA_FAILED)
                    )
                }
            })

        imageView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Held weakly so this renderer does not keep the view alive after the group drops it; the
        // next render uses it to remove the stale view.
        imageViewRef = WeakReference(imageView)
        imageView.contentDescription = imageView.resources.getString(R.string.gfp__ad__native_image_ad_desc)
        viewGroup.addView(imageView)

        // The dim overlay carries FOLLOW_MEDIA_VIEW_SIZE_TAG, so NdaMediaView skips it when
        // measuring and then sizes it exactly to the media.
        if (renderingOptions.enableMediaOverlayDim) {
            val background = View(context)
            background.tag = NdaMediaView.FOLLOW_MEDIA_VIEW_SIZE_TAG
            background.setBackgroundColor(Color.parseColor(BACKGROUND_COLOR_HEX))
            background.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            viewGroup.addView(background)
        }
    }

    /**
     * Drops the placeholder and image view references after the base class cleanup, so a destroyed
     * renderer holds no views.
     */
    override fun destroy() {
        super.destroy()
        imageSlot = null
        imageViewRef?.clear()
    }

    companion object {
        const val BACKGROUND_COLOR_HEX: String = "#05000000"
    }
}

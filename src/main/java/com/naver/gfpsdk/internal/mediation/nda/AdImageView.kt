/*
 * Image view for an ad image. When its source is set, it either passes a ready drawable to the
 * render listener or loads the image from the source's uri and scale, then reports the bitmap or a
 * failure message. The size properties read the loaded drawable first and the source's declared
 * size next, so they give values before and after loading.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ads3.ImageLoader
import ads.core.AdImage
import image.BitmapRequest
import image.ImageLoadListener
import kotlin.math.roundToInt

open class AdImageView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    private var renderListener: ImageLoader.Callback? = null

    var imageSource: AdImage? = null
        set(value) {
            value?.let {
                // Hand over an already available drawable directly, otherwise load the image
                val drawable = it.drawable

                // A ready drawable is only handed over when a listener is set; without one, the
                // image is loaded from the uri instead.
                if (drawable != null && renderListener != null) {
                    renderListener?.onLoadDrawable(this, drawable)
                } else {
                    renderListener?.onLoadStart(this)
                    image.ImageLoader.load(BitmapRequest(it.uri, it.scale), object : ImageLoadListener {
                        override fun onResponse(request: BitmapRequest, response: Bitmap) {
                            renderListener?.onLoadDrawable(this@AdImageView, BitmapDrawable(context.resources, response))
                        }

                        override fun onFailure(request: BitmapRequest, e: Exception) {
                            renderListener?.onLoadUrl(this@AdImageView, e.message ?: "Failed to request image.")
                        }
                    })
                }
            }
            field = value
        }

    val contentWidth: Int get() = drawable?.intrinsicWidth ?: imageSource?.width ?: 0
    val contentHeight: Int get() = drawable?.intrinsicHeight ?: imageSource?.height ?: 0
    // Ratio of shown height to declared height. For example, a drawable 300 high for a source 150
    // high gives 2.0, and with no source it is 0.
    val scaleRatio: Float get() = imageSource?.let { contentHeight.toFloat() / it.height } ?: 0f

    // Scales the source's required size by scaleRatio, so a required height of 40 at ratio 2.0
    // becomes 80.
    val scaledRequiredHeight: Int get() = imageSource?.let { (it.requiredHeight * scaleRatio).roundToInt() } ?: 0
    val scaledRequiredWidth: Int get() = imageSource?.let { (it.requiredWidth * scaleRatio).roundToInt() } ?: 0

    // Set this before imageSource, since the setter only reports to the listener present at that
    // time.
    fun setRenderListener(renderListener: ImageLoader.Callback) {
        this.renderListener = renderListener
    }
}

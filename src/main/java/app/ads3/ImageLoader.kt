package app.ads3

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import ads.core.AdImage

/**
 * Makes the image view an ad image is shown in; the view loads the image itself and tells the
 * renderer through the Callback.
 */
interface ImageLoader {
    fun createImageView(context: Context, image: AdImage, renderListener: Callback): ImageView

    /** Loading started, the image arrived, or it failed (with a message). */
    interface Callback {
        fun onLoadStart(imageView: ImageView)
        fun onLoadDrawable(imageView: ImageView, drawable: Drawable)
        fun onLoadUrl(imageView: ImageView, errorMessage: String)
    }
}

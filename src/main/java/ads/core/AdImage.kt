/*
 * Holds an optional drawable with its uri, scale and size; required width and height default to
 * that size.
 */
package ads.core

import android.graphics.drawable.Drawable
import android.net.Uri

open class AdImage(
    private val drawable: Drawable?,
    val uri: Uri,
    val scale: Double,
    val width: Int,
    val height: Int,
    val requiredWidth: Int = width,
    val requiredHeight: Int = height
) : DrawableAsset {
    override fun getDrawable(): Drawable? = drawable
}

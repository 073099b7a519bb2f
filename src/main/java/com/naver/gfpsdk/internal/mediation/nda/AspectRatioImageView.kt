/*
 * Image view that derives its height from the loaded content's proportions, plus a factory that
 * builds it for the image loader. When contentWidth and contentHeight, inherited from AdImageView,
 * are both positive, measurement keeps the offered width and computes the height unless the parent
 * fixed it. Otherwise default measurement applies. The factory attaches the render listener, then
 * assigns the image source.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Image view that maintain aspect ratio with image.
 * */
class AspectRatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AdImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Until both content dimensions are positive, default measurement is used, which also
        // avoids dividing by a zero width.
        if (contentWidth > 0 && contentHeight > 0) {
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val viewWidth = MeasureSpec.getSize(widthMeasureSpec)
            val viewHeight = when (heightMode) {
                // Example: content 300x200 offered a width of 600 gives height 200 / 300 * 600 =
                // 400.
                MeasureSpec.AT_MOST, MeasureSpec.UNSPECIFIED -> {
                    (contentHeight.toFloat() / contentWidth * viewWidth).toInt()
                }

                else -> {
                    // An EXACTLY height from the parent wins even if it breaks the ratio;
                    // FIT_CENTER then fits the image inside.
                    MeasureSpec.getSize(heightMeasureSpec)
                }
            }
            val widthToUse = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY)
            val heightToUse = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
            setMeasuredDimension(widthToUse, heightToUse)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    class AspectRatioImageViewFactory : app.ads3.ImageLoader {
        override fun createImageView(
            context: Context,
            image: ads.core.AdImage,
            renderListener: app.ads3.ImageLoader.Callback
        ) = AspectRatioImageView(
            context,
        ).also {
            it.setRenderListener(renderListener)
            it.imageSource = image
        }
    }
}

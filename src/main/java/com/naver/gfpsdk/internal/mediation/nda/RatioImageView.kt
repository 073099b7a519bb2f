/*
 * ImageView that sizes itself in onMeasure from the required and content sizes held by the
 * AdImageView base, keeping the required aspect ratio and capping growth at the content size.
 * Content that is wide or square is fitted by height first and then width, while tall content is
 * fitted by width first and then height. If any of those four sizes is not positive, measuring
 * falls back to the default behaviour. The nested factory lets an ImageLoader create these views
 * with their render listener and image source already set.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ads.core.AdImage
import app.ads3.ImageLoader

/**
 * 가로, 세로 비율을 유지하면서 최대한 영역을 채워 중앙에 나타내는 ImageView 입니다.
 * 이미지가 작아서 ImageView의 크기를 넘어가면 그 이상 커지지 않도록 제한합니다.
 */
class RatioImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AdImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (scaledRequiredWidth <= 0 || scaledRequiredHeight <= 0 || contentWidth <= 0 || contentHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        var imageWidth = scaledRequiredWidth
        var imageHeight = scaledRequiredHeight
        var imageMaxWidth = contentWidth
        var imageMaxHeight = contentHeight
        if (imageMaxWidth >= imageMaxHeight) {
            // Scales down only when the given height is positive and below the required height;
            // otherwise height is forced to the required height, whatever the spec says.
            if (height in 1 until imageHeight) {
                val ratio = height.toFloat() / imageHeight.toFloat()
                imageWidth = (imageWidth * ratio).toInt()
                imageMaxWidth = (imageMaxWidth * ratio).toInt()
            } else {
                height = imageHeight
            }
            // E.g. required 300x100, content 600x200 and spec 200x50: ratio 0.5 gives imageWidth
            // 150 and max 300, and width 200 lies between them, so the result is 200x50.
            if (width < imageWidth) {
                // When too narrow, height follows the imageWidth:height ratio; e.g. width 100 with
                // imageWidth 150 and height 50 gives ratio 3, so height becomes 33.
                val ratio = imageWidth.toFloat() / height.toFloat()
                height = (width / ratio).toInt()
            } else if (width > imageMaxWidth) {
                width = imageMaxWidth
            }
        } else {
            // For tall content the available width over the required width scales the heights; in
            // UNSPECIFIED height mode the height is simply the scaled content height.
            val ratio = width.toFloat() / imageWidth.toFloat()
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                height = (imageMaxHeight * ratio).toInt()
            } else {
                // When height is already enough, or width is positive but narrower than required,
                // the image is scaled to the given width.
                if (height >= imageHeight || width in 1 until imageWidth) {
                    imageHeight = (imageHeight * ratio).toInt()
                    imageMaxHeight = (imageMaxHeight * ratio).toInt()
                    imageWidth = width
                }
                // If the view is still too short, width is cut to keep the aspect ratio; if it is
                // taller than the scaled content height, height is clamped to it.
                if (height < imageHeight) {
                    val heightToWidthRatio = imageWidth.toFloat() / imageHeight.toFloat()
                    width = (height * heightToWidthRatio).toInt()
                } else if (height > imageMaxHeight) {
                    height = imageMaxHeight
                }
            }
        }
        setMeasuredDimension(width, height)
    }

    class RatioImageViewFactory : ImageLoader {
        override fun createImageView(
            context: Context, image: AdImage, renderListener: ImageLoader.Callback
        ): ImageView = RatioImageView(context).also {
            // The render listener is set before imageSource, so it is already in place when the
            // image source is assigned.
            it.setRenderListener(renderListener)
            it.imageSource = image
        }
    }
}

package com.naver.ads.video.player

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import ads.companion.TransformOption
import resize.ResizeMeasurer
import resize.ResizeMode
import resize.ViewWrapper

/**
 * The video's texture view: keeps the aspect ratio given for the video the way the resize type
 * (a [ResizeMode] value) says, and draws the video through a transform option's matrix.
 */
class ResizableTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    private val resizeMeasurer = ResizeMeasurer(this, object : ViewWrapper.OnMeasureDispatcher {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            superOnMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    })

    private fun superOnMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        resizeMeasurer.measure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setAspectRatio(aspectRatio: Float) {
        resizeMeasurer.setAspectRatio(aspectRatio)
    }

    /**
     * An unknown type leaves the current mode.
     */
    fun setResizeType(type: Int) {
        ResizeMode.fromValue(type)?.let { resizeMeasurer.setResizeMode(it) }
    }

    fun setTransformOption(transformOption: TransformOption) {
        setTransform(transformOption.matrix)
    }
}

package com.naver.ads.video.player

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ads.companion.TransformOption

/**
 * The video's thumbnail; a transform option draws it with the same matrix as the video.
 */
class TransformImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun setTransform(transformOption: TransformOption) {
        scaleType = ScaleType.MATRIX
        imageMatrix = transformOption.matrix
    }
}

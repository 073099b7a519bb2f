package com.naver.ads.video.player

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import androidx.appcompat.widget.AppCompatImageView

/**
 * Holds the video's last frame while the player is paused, ended or released, so the view does not
 * go black.
 */
class SavedFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Keeps what the texture shows now; a texture not yet available leaves the view as it is.
     */
    fun captureFrame(textureView: TextureView) {
        textureView.bitmap?.let { setImageBitmap(it) }
    }

    fun clearFrame() {
        setImageDrawable(null)
    }
}

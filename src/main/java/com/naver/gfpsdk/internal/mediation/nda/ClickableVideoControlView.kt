/*
 * A video control view that reports clicks as ad click events, with a nested factory that is the
 * only way to build it, since the constructor is private.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.naver.gfpsdk.mediation.nda.R
import ads.companion.AdControlsView
import ads.companion.AdEvent2

@SuppressLint("ViewConstructor")
class ClickableVideoControlView private constructor(context: Context, layoutResId: Int) :
    PlaybackControlView(context, layoutResId) {

    /**
     * The clicked view is ignored, so every call dispatches the same click event.
     */
    override fun onClick(v: View?) {
        dispatchEvent(AdEvent2.Click)
    }

    class ClickableVideoControlViewFactory : AdControlsView.AdControlsFactory {

        val layoutResId = R.layout.gfp__ad__out_stream_video_control_view_for_clickable

        override fun create(context: Context): AdControlsView {
            return ClickableVideoControlView(context, layoutResId)
        }
    }

}

package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Where a native ad's main image or video goes; the renderer adds its media view as a child.
 */
class GfpMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr)

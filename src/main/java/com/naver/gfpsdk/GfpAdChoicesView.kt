package com.naver.gfpsdk

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the ad's AdChoices (privacy / ad mute) icon.
 */
class GfpAdChoicesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
    /** An icon the app sets for this view (light, and dark theme); null leaves the SDK's own icon. */
    var iconResId: Int? = null
    var darkIconResId: Int? = null

    fun getIconResId(isDarkTheme: Boolean): Int? = if (isDarkTheme) darkIconResId ?: iconResId else iconResId
}

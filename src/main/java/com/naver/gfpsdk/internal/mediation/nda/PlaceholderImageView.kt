package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.core.Theme
import ads.core.ThemeUtils

/**
 * Plain grey box that fills the media area while the ad image loads; darker under a dark theme.
 */
internal class PlaceholderImageView(context: Context, theme: Theme) : View(context) {
    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(if (ThemeUtils.isDarkTheme(theme, context)) Color.DKGRAY else Color.LTGRAY)
    }
}

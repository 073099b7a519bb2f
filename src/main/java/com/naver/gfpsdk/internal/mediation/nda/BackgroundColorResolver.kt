/*
 * Picks the ad background color from the native style: the default style's color, replaced by the
 * dark style's color when the theme provider is dark for the context. A color string that fails to
 * parse makes the whole result null.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import ads.core.AdProviderSource
import ads.core.AdStyleOption
import ads.core.ThemeUtils
import app.ads3.NativeAdStyle
import android.graphics.Color

internal class BackgroundColorResolver internal constructor(
    private val theme: AdProviderSource?,
    private val style: NativeAdStyle?
) : AdStyleOption {

    override fun getBackgroundColor(context: Context): Int? {
        return try {
            var bgColor = style?.defaultStyle?.bgColor?.let { Color.parseColor(it) }
            
            if (theme?.provider?.let { ThemeUtils.isDarkTheme(it, context) } == true) {
                // The dark color only overrides when it is set; otherwise the default color stays.
                style?.darkStyle?.bgColor?.let { bgColor = Color.parseColor(it) }
            }
            
            bgColor
        } catch (e: Throwable) {
            null
        }
    }
}

/*
 * Resolves a label's style into default and dark-theme values once, at construction, and for each
 * value the dark one falls back to the default. The context-taking getters then choose between the
 * two on every call through ThemeUtils.isDarkTheme with theme.provider.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import ads.core.AdProviderSource
import ads.core.TextOption
import ads.core.ThemeUtils
import app.ads3.NativeAsset

internal data class StyledLabelOption(
    private val text: String,
    val theme: AdProviderSource,
    val style: NativeAsset.LabelStyle,
) : TextOption {

    private val bold: Boolean
    val isBoldInDarkTheme: Boolean
    val textColor: Int?
    val textColorInDarkTheme: Int?
    private val highlightedBgColor: Int?
    val highlightedBgColorInDarkTheme: Int?
    val bgColor: Int?
    val bgColorInDarkTheme: Int?
    val borderColor: Int?
    val borderColorInDarkTheme: Int?
    val labelSpans: List<NativeAsset.LabelSpan>?
    val labelSpansInDarkTheme: List<NativeAsset.LabelSpan>?

    init {
        // Either style may be null; with no default style, every default value is null and bold is
        // false.
        val defaultStyle = style.defaultStyle()
        val darkThemeStyle = style.darkThemeStyle()

        // Dark theme values fall back to the default style's values.
        bold = defaultStyle?.isBold ?: false
        // isBold() reads bold, so this line must stay after bold is assigned or it would see
        // false.
        isBoldInDarkTheme = darkThemeStyle?.isBold ?: isBold()

        textColor = defaultStyle?.textColor
        // For example, a default text color with no dark text color gives the same color in both
        // themes.
        textColorInDarkTheme = darkThemeStyle?.textColor ?: textColor

        highlightedBgColor = defaultStyle?.highlightedBgColor
        highlightedBgColorInDarkTheme = darkThemeStyle?.highlightedBgColor ?: highlightedBgColor

        bgColor = defaultStyle?.bgColor
        bgColorInDarkTheme = darkThemeStyle?.bgColor ?: bgColor

        borderColor = defaultStyle?.borderColor
        borderColorInDarkTheme = darkThemeStyle?.borderColor ?: borderColor

        labelSpans = defaultStyle?.labelSpans
        labelSpansInDarkTheme = darkThemeStyle?.labelSpans ?: labelSpans
    }

    override fun getText(): String = text

    /**
     * Like getText and isBold(), this getter ignores the theme and always returns the
     * default-style value; use the context overload for the themed one.
     */
    override fun getHighlightedBgColor(): Int? = highlightedBgColor

    override fun isBold(): Boolean = bold

    override fun getTextColor(context: Context): Int? {
        // The theme is checked on each call rather than cached, so a theme change is picked up the
        // next time a color is read.
        return if (ThemeUtils.isDarkTheme(theme.provider, context)) {
            textColorInDarkTheme
        } else {
            textColor
        }
    }

    fun getHighlightedBgColor(context: Context): Int? {
        return if (ThemeUtils.isDarkTheme(theme.provider, context)) {
            highlightedBgColorInDarkTheme
        } else {
            highlightedBgColor
        }
    }

    override fun getBgColor(context: Context): Int? {
        return if (ThemeUtils.isDarkTheme(theme.provider, context)) {
            bgColorInDarkTheme
        } else {
            bgColor
        }
    }

    override fun getBorderColor(context: Context): Int? {
        return if (ThemeUtils.isDarkTheme(theme.provider, context)) {
            borderColorInDarkTheme
        } else {
            borderColor
        }
    }

    fun getLabelSpans(context: Context): List<NativeAsset.LabelSpan>? = if (ThemeUtils.isDarkTheme(theme.provider, context)) {
        labelSpansInDarkTheme
    } else {
        labelSpans
    }

    fun isBold(context: Context): Boolean? = if (ThemeUtils.isDarkTheme(theme.provider, context)) {
        isBoldInDarkTheme
    } else {
        isBold()
    }
}

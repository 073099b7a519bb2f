/*
 * Holds a text asset's key, optional link and display text, and converts it into a text option for
 * rendering, styled only when both theme and style are given.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.ads3.DefaultLabelOption
import app.ads3.NativeAsset
import app.ads3.NativeData
import ads.core.AdProviderSource
import ads.core.TextOption

data class LabelResource(
    override val key: String,
    override val link: NativeData.Link?,
    val textValue: String,
    val theme: AdProviderSource? = null,
    val style: NativeAsset.LabelStyle? = null,
) : ImageAssetSource {

    /**
     * The return inside the inline also blocks exits toRenderable directly, so a StyledLabelOption
     * results only when theme and style are both non-null; otherwise DefaultLabelOption wraps the
     * plain text.
     */
    fun toRenderable(): TextOption {
        theme?.also { themeValue ->
            style?.also { styleValue ->
                return StyledLabelOption(textValue, themeValue, styleValue)
            }
        }
        return DefaultLabelOption(textValue)
    }
}

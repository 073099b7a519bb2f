/*
 * Template view whose aspect ratio is its base width over its base height in dp. FIT mode makes
 * onMeasure shrink whichever side breaks that ratio, and subclasses bind assets and return the
 * clickable views.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.naver.gfpsdk.GfpNativeAdView

abstract class NativeSimpleTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeTemplateView(context, attrs, defStyleAttr) {

    override val aspectRatio: Float
        get() = baseWidthInDp / baseHeightInDp

    init {
        resizeMode = ResizeMode.FIT
    }

    abstract fun bindAndGetClickableViews(
        nativeAdView: GfpNativeAdView,
        nativeAssetProvider: NativeAssetProvider,
        isDarkMode: Boolean
    ): Map<String, View>
}

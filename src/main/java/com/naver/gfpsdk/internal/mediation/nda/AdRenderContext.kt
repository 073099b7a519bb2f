/*
 * Holds an ad's native extension, an AdProviderSource theme and a resolve result, and asks
 * NativeAdStyle to pick a StyleRecord from the extension's style for a given Context.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import ads.core.AdProviderSource
import app.ads3.NativeAdStyle
import app.ads3.NativeData
import app.ads3.StyleRecord
import com.naver.gfpsdk.mediation.NativeAdResolveResult

internal class AdRenderContext(
    private val adExtension: NativeData.Extension?,
    private val theme: AdProviderSource,
    private val resolveResult: NativeAdResolveResult,
) {
    /**
     * Returns null when there is no extension or its style is null; otherwise it returns whatever
     * the selection returns.
     */
    fun createRenderer(context: Context): StyleRecord? =
        adExtension?.style?.let {
            NativeAdStyle.selectStyleForResolve(
                it,
                context,
                theme,
                resolveResult
            )
        }
}

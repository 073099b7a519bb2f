/*
 * Groups the resolved theme, optional rich media options and a max-height style, falling back to
 * companion defaults when arguments are omitted.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ads.core.AdConfig
import ads.core.DefaultAdStyle
import ads.core.Theme

internal data class MediaExtensionRenderingOptions(
    val resolvedTheme: Theme,
    val richMediaRenderingOptions: RichMediaRenderingOptions? = null,
    val maxHeightProvider: AdConfig.AdStyle = defaultMaxHeightProvider
) {

    internal companion object {
        val defaultMaxHeight = Int.MAX_VALUE
        /**
         * One shared instance, reused by every options object built without a maxHeightProvider
         * argument.
         */
        val defaultMaxHeightProvider: AdConfig.AdStyle = DefaultAdStyle()
    }
}

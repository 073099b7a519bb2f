/*
 * Holds web-view ad rendering settings: whether to use a JS tag, size type, host parameters and
 * resolved theme.
 */
package com.naver.gfpsdk.internal.mediation.nda

import ads.core.AdSizeType
import ads.core.ExtraParams
import ads.core.Theme

internal data class NdaAdWebViewRenderingOptions(
    val useJsTag: Boolean,
    val layoutType: AdSizeType,
    val hostParam: ExtraParams,
    val resolvedTheme: Theme
)

/*
 * Carries ad-view setter callbacks plus the background color, alpha and bottom-aligned minimum
 * height into media rendering.
 */
package com.naver.gfpsdk.internal.mediation.nda

internal data class RichMediaRenderingOptions(
    val updateBackgroundMargins: Function5<Int, Int, Int, Int, Int, Unit>,
    val updateBackgroundAlpha: Function1<Float, Unit>,
    val updateBackgroundShadowRadius: Function1<Float, Unit>,
    val ndaBackgroundColor: Int,
    val ndaBackgroundAlpha: Float,
    val minHeightInBottomAlign: Int
)

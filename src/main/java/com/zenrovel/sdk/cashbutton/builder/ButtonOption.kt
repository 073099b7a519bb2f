/*
 * Immutable cash button options: whether to use an overlay, and its starting X/Y coordinates.
 */
package com.zenrovel.sdk.cashbutton.builder

class ButtonOption(
    val useOverlay: Boolean = true,
    val startPositionX: Float = -999F,
    val startPositionY: Float = -999F
)

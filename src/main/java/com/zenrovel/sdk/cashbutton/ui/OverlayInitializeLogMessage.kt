/*
 * Supplies the fixed trace text for step B-3, the overlay initialize.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object OverlayInitializeLogMessage : () -> String {
    override fun invoke(): String = "B-3 'overlayButton?.initialize'"
}

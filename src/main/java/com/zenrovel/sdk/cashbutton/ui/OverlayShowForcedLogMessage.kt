/*
 * Supplies the fixed trace text for step B-4, a forced overlay show.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object OverlayShowForcedLogMessage : () -> String {
    override fun invoke(): String = "B-4 'overlayButton?.show(forceShow = true)'"
}

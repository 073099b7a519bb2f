/*
 * Supplies the fixed trace text for step A-2, a forced overlay show.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object OverlayShowLogMessage : () -> String {
    override fun invoke(): String = "A-2 'overlayButton?.show(forceShow = true)'"
}

/*
 * Supplies the fixed trace text for step C-2, a forced overlay show.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object ButtonShowForcedLogMessage : () -> String {
    override fun invoke(): String = "C-2 'overlayButton?.show(forceShow = true)'"
}

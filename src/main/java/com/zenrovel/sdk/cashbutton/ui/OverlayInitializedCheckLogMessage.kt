/*
 * Supplies the fixed trace text for step A-1, the initialized check.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object OverlayInitializedCheckLogMessage : () -> String {
    override fun invoke(): String = "A-1 'overlayButton?.isInitialized'"
}

/*
 * Supplies the fixed trace text for step C-1, the overlay button initialize.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object ButtonInitializeLogMessage : () -> String {
    override fun invoke(): String = "C-1 'overlayButton?.initialize(needButtonAction = false)'"
}

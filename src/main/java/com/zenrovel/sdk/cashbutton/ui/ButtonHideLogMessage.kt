/*
 * Supplies the fixed trace text for step D-1, a non-forced button show.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object ButtonHideLogMessage : () -> String {
    override fun invoke(): String = "D-1 'button.show(forceShow = false)'"
}

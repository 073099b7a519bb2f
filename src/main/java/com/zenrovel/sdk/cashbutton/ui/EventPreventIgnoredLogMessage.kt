/*
 * Supplies the fixed log text for a show ignored by event prevention.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object EventPreventIgnoredLogMessage : () -> String {
    override fun invoke(): String = "setCashButtonShow -> Ignore 'event prevent'"
}

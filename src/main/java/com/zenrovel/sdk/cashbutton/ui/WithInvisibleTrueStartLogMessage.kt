/*
 * Supplies the fixed log text marking WithInVisibleStart(true) as starting.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object WithInvisibleTrueStartLogMessage : () -> String {
    override fun invoke(): String = "WithInVisibleStart(true) -> START"
}

/*
 * Supplies the fixed log text marking WithInVisibleStart(false) as starting.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object WithInvisibleFalseStartLogMessage : () -> String {
    override fun invoke(): String = "WithInVisibleStart(false) -> START"
}

/*
 * Supplies the fixed trace text for step B-0 when invoked.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object B0LogMessage : () -> String {
    override fun invoke(): String = "B-0"
}

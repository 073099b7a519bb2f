/*
 * Callback that clears the layout's cashPopPermissionDialog field by setting it to null.
 */
package com.zenrovel.sdk.cashbutton.ui

internal class ClearCashPopPermissionDialogAction(
    private val layout: CashButtonLayout,
) : () -> Unit {
    override fun invoke() {
        layout.cashPopPermissionDialog = null
    }
}

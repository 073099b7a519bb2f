/*
 * Wraps a popup request for the layout's activity as a no-argument function; the given callback
 * runs inside PopupDialogHelper's completion lambda.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.common.PopupDialogHelper

internal class PriorityPopupsRequest(
    private val cashButtonLayout: CashButtonLayout,
    private val callback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        PopupDialogHelper.requestPopups(activity = cashButtonLayout.activity) {
            callback()
        }
    }

}

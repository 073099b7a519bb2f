/*
 * Reports a launched CashButtonLayout or a failure reason, and by default ignores dashboard state
 * changes.
 */
package com.zenrovel.sdk.cashbutton.builder

import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout

interface ILaunchButtonCallback {
    fun onSuccess(view: CashButtonLayout)
    fun onFailure(reason: String)
    fun onDashBoardStateChange(state: CashButtonLayout.State) {}
}

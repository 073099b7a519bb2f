/*
 * Callback that writes the C-2 trace through LogTracer under the io2tree tag, then asks the layout
 * to post its current view state to the given listener.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.ICashButtonViewStateListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal class CashButtonShowAfterInitAction(
    private val layout: CashButtonLayout,
    private val callback: ICashButtonViewStateListener,
) : () -> Unit {
    override fun invoke() {
        LogTracer.i("io2tree", ButtonShowForcedLogMessage)
        layout.postCashButtonViewState(callback)
    }
}

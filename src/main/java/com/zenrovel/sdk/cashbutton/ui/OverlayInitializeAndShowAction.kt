/*
 * Callback that writes the C-1 trace, then force-shows the overlay button. As the show callback it
 * passes a CashButtonShowAfterInitAction, which writes the C-2 trace and posts the layout's view
 * state to the listener.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.ICashButtonViewStateListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal class OverlayInitializeAndShowAction(
    private val button: OverlayCashButtonLayout,
    private val layout: CashButtonLayout,
    private val callback: ICashButtonViewStateListener,
) : () -> Unit {
    override fun invoke() {
        LogTracer.i("io2tree", ButtonInitializeLogMessage)
        button.show(
            forceShow = true,
            callback = CashButtonShowAfterInitAction(layout, callback)
        )
    }
}

/*
 * Initializes the overlay button, then force-shows it, and logs each stage. Each step runs in the
 * previous step's callback, so showing follows initialization. In the show callback, a true
 * needAction first runs the layout's cash button task. In both cases the view state is then posted
 * to the given listener.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.ICashButtonViewStateListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer

internal class ShowCashButtonHandler(
    private val button: OverlayCashButtonLayout,
    private val cashButtonLayout: CashButtonLayout,
    private val callback: ICashButtonViewStateListener
) : (Boolean) -> Unit {

    override fun invoke(needAction: Boolean) {
        LogTracer.i("devtag", CashButtonShowValueTrace(needAction))
        button.initialize(needAction) {
            LogTracer.i("devtag", CashButtonShowInitTrace)
            button.show(forceShow = true) {
                LogTracer.i("devtag", CashButtonShowActionTrace)
                if (needAction) {
                    LogTracer.i("devtag") { "B-5 'overlayButton?.show(forceShow = true)' -> actionCashButtonTask()" }
                    cashButtonLayout.actionCashButtonTask()
                }
                cashButtonLayout.postCashButtonViewState(callback = callback)
            }
        }
    }

}

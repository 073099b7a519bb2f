/*
 * Builds the log text for a bottom-sheet state change, recording the raw integer state.
 */
package com.zenrovel.sdk.cashbutton.ui

class StateChangedLogMessage(private val newState: Int) : () -> String {
    override fun invoke(): String = """
                CashButtonLayout -> BehaviorBottomSheet::onStateChanged {
                    newState: $newState
                }
                """.trimIndent()
}

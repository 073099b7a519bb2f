/*
 * Builds a log line for any FlowerAction, embedding the action's string form after a fixed prefix.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction

internal class CashButtonLayoutActionFlow(
    private val action: FlowerAction
) : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction : $action"
}

/*
 * Takes one Int and ignores it, as a do-nothing callback.
 */
package com.zenrovel.sdk.cashbutton.core

internal object TicketConditionSynchronizationUpdateEmptyCallback : (Int) -> Unit {
    override fun invoke(countToReceive: Int) {
    }
}

/*
 * Returns one fixed log text naming the cash update action.
 */
package com.zenrovel.sdk.cashbutton.ui.common.more

internal object ReceiveFlowerCashUpdateLog : () -> String {
    override fun invoke(): String = "MoreMainFragment -> receiveFlowerObserver -> ACTION_NAME_CASH_UPDATE"
}

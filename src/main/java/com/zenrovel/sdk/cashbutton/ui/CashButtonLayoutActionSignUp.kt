/*
 * Returns a fixed log line naming the sign-up flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionSignUp : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_SIGN_UP"
}

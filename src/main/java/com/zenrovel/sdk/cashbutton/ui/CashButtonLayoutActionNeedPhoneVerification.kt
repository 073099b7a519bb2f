/*
 * Returns a fixed log line naming the need-phone-verification flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionNeedPhoneVerification : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_NEED_PHONE_VERIFICATION"
}

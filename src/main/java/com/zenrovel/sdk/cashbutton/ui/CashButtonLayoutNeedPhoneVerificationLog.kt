/*
 * Returns a fixed log line marking the need-phone-verification case.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutNeedPhoneVerificationLog : () -> String {
    override fun invoke(): String = "CashButtonLayout -> needPhoneVerification"
}

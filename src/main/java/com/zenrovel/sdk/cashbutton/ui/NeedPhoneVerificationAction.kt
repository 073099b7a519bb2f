/*
 * Callback that starts VerifyPhoneNumberActivity from the layout's activity, so the layout must
 * hold a usable activity when it runs.
 */
package com.zenrovel.sdk.cashbutton.ui

import com.zenrovel.sdk.cashbutton.ui.common.account.verify.VerifyPhoneNumberActivity

internal class NeedPhoneVerificationAction(private val layout: CashButtonLayout) : () -> Unit {
    override fun invoke() {
        VerifyPhoneNumberActivity.start(layout.activity)
    }
}

/*
 * Returns a fixed log line naming the profile-update flow action.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object CashButtonLayoutActionProfileUpdate : () -> String {
    override fun invoke(): String = "CashButtonLayout -> FlowAction.ACTION_NAME_PROFILE_UPDATE"
}

/*
 * Supplies a fixed log message for clearing user data on profile change.
 */
package com.zenrovel.sdk.cashbutton

internal object ProfileDataMessage : () -> String {
    override fun invoke(): String = "Change Profile clear userData"
}

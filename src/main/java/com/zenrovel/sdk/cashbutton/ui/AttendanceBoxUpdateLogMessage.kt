/*
 * Supplies the fixed log text for the attendance box update step.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object AttendanceBoxUpdateLogMessage : () -> String {
    override fun invoke(): String = "CashButtonLayout -> updateAttendanceBox"
}

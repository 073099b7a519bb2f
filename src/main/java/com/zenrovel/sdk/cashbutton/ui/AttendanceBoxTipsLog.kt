/*
 * Supplies a fixed log message string as a no-argument function.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object AttendanceBoxTipsLog : () -> String {
    override fun invoke(): String = "CashButtonLayout -> showAttendanceBoxTips"
}

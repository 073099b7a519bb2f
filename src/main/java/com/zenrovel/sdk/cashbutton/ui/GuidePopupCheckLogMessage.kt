/*
 * Supplies the fixed trace text for step B-1, the guide popup check.
 */
package com.zenrovel.sdk.cashbutton.ui

internal object GuidePopupCheckLogMessage : () -> String {
    override fun invoke(): String = "B-1 'AttendanceMissionHelper.hasGuidePopup'"
}

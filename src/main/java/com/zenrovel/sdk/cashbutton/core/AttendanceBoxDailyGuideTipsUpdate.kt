/*
 * Copies the attendance box availability into the stored preference that decides whether its daily
 * guide tips are shown.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

internal object AttendanceBoxDailyGuideTipsUpdate : () -> Unit {
    override fun invoke() {
        PrefRepository.Tips.showAttendanceBoxDailyGuideTips = AppDataStore.AttendanceBox.isAvailable
    }
}

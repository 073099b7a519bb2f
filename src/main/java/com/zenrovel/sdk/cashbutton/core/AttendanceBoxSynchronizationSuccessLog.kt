/*
 * Builds the info log text for a successful attendance box user fetch, ending with the response's
 * raw value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox.ResAttendanceBoxUser

internal class AttendanceBoxSynchronizationSuccessLog(private val success: ResAttendanceBoxUser) : () -> String {
    override fun invoke(): String = "AppDataStore#AttendanceBox -> synchronization -> getAttendanceBoxUser -> onSuccess -> ${success.rawValue}"
}

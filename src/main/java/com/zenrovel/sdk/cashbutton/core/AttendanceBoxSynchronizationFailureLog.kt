/*
 * Builds the error log text for a failed attendance box user fetch, ending with the failure's raw
 * value.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure

internal class AttendanceBoxSynchronizationFailureLog(private val failure: EnvelopeFailure) : () -> String {
    override fun invoke(): String = "AppDataStore#AttendanceBox -> synchronization -> getAttendanceBoxUser -> onFailure -> ${failure.rawValue}"
}

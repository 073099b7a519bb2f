/*
 * Handles the attendance box user response. On success it stores the availability and interstitial
 * flags in AppDataStore.AttendanceBox, runs the caller's callback, then calls setTimeChecker. On
 * failure it only runs the callback and logs, so the stored flags keep their previous values.
 */
package com.zenrovel.sdk.cashbutton.core

import com.zenrovel.sdk.cashbutton.core.entity.network.response.attendancebox.ResAttendanceBoxUser
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback

internal class AttendanceBoxSynchronization2(
    private val callback: () -> Unit,
) : IEnvelopeCallback<ResAttendanceBoxUser> {
    override fun onFailure(failure: EnvelopeFailure) {
        callback()
        LogTracer.e { AttendanceBoxSynchronizationFailureLog(failure)() }
    }

    override fun onSuccess(success: ResAttendanceBoxUser) {
        with(AppDataStore.AttendanceBox) {
            isAvailable = success.isAvailable
            showInterstitial = success.showInterstitial
            // Age verification goes into the account-wide constant, so the cash box response
            // writes the same flag.
            AppConstants.Account.needAgeVerification = success.needAgeVerification
            callback()
            setTimeChecker()
        }
        LogTracer.i { AttendanceBoxSynchronizationSuccessLog(success)() }
    }
}

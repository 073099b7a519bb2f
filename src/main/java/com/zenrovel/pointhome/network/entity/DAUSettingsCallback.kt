/*
 * Finishes the DAU post started by requestDAUSettings, carrying the date string computed there so
 * that the stored value matches the one that was compared.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.network.response.ResVoid
import com.zenrovel.pointhome.repository.PrefRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DAUSettingsCallback(
    private val today: String,
    private val cont: Continuation<Unit>,
) : IEnvelopeCallback<ResVoid> {
    override fun onFailure(failure: EnvelopeFailure) = with(cont) {
        LogTracer.e { "[TrackDAU] requestDAUSettings() Fail -> ${failure.responseValue}" }
        // timeStamp stays as it was, so this day still counts as untracked.
        resumeWithException(PointHomeError.of(failure))
    }

    override fun onSuccess(success: ResVoid) = with(cont) {
        LogTracer.d { "[TrackDAU] requestDAUSettings() Success" }
        // This is written before resume, so the caller continues with today already recorded; only
        // a successful post marks the day as tracked.
        PrefRepository.AppInfo.timeStamp = today
        resume(Unit)
    }
}

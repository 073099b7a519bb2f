/*
 * Completes the suspension of getCoin. A failure resumes it with a PointHomeError converted from
 * the EnvelopeFailure, and a success returns the ResAbleCoin unchanged.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.network.response.ResAbleCoin
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class GetCoinCallback(
    private val cont: Continuation<ResAbleCoin>,
) : IEnvelopeCallback<ResAbleCoin> {
    override fun onFailure(failure: EnvelopeFailure) = with(cont) {
        // Logs the failure's rawValue; the caller only sees the converted PointHomeError.
        LogTracer.e { "[ButtonFunctions] getCoin() Fail -> ${failure.rawValue}" }
        resumeWithException(PointHomeError.of(failure))
    }

    override fun onSuccess(success: ResAbleCoin) = with(cont) {
        LogTracer.i { "[ButtonFunctions] getCoin() Success -> ${success.rawValue}" }
        // The response is passed through without any check, so every successful envelope becomes
        // getCoin's return value.
        success.let { response ->
            resume(response)
        }
    }
}

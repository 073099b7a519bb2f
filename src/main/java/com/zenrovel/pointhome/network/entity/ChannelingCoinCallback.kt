/*
 * Completes the suspension of getCoinWithChanneling. A failure resumes it with a PointHomeError
 * made from the EnvelopeFailure, and a success hands the ResAbleCoin back unchanged.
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

internal class ChannelingCoinCallback(
    private val cont: Continuation<ResAbleCoin>,
) : IEnvelopeCallback<ResAbleCoin> {
    override fun onFailure(failure: EnvelopeFailure) = with(cont) {
        // Logs the failure's rawValue before the caller receives the converted error.
        LogTracer.e { "[ButtonFunctions] getCoinWithChanneling() Fail -> ${failure.rawValue}" }
        resumeWithException(PointHomeError.of(failure))
    }

    override fun onSuccess(success: ResAbleCoin) = with(cont) {
        LogTracer.i { "[ButtonFunctions] getCoinWithChanneling() Success -> ${success.rawValue}" }
        // No field of the response is checked here, so any ResAbleCoin that arrives is treated as
        // a success.
        success.let { response ->
            resume(response)
        }
    }
}

package com.zenrovel.sdk.cashbutton.core.network

/**
 * A request that did not end in a 2xx answer: the kind of failure, the status, and the server's
 * "code" and "message" when its body had them (else one of the Envelope.FAILURE_* codes).
 */
data class EnvelopeFailure(
    val failureType: Envelope.FailureType,
    val serverMessage: String = "",
    val serverStatus: Int,
    val serverCode: String,
    val responseValue: String,
) {
    /** Text for logging. It leaves out responseValue. */
    val rawValue: String
        get() = "failureType:${failureType.name} serverMessage:$serverMessage serverStatus:$serverStatus serverCode:$serverCode"
}

/*
 * Holds one request failure: its kind plus the server's message, status, code and raw response;
 * rawValue formats four labelled lines and leaves out responseValue.
 */
package com.zenrovel.pointhome.core.network

internal data class EnvelopeFailure(
    val failureType: Envelope.FailureType,
    val serverMessage: String = "",
    val serverStatus: Int,
    val serverCode: String,
    val responseValue: String,
) {
    val rawValue: String
        get() = """
            |failureType:${failureType.name} 
            |serverMessage:${serverMessage} 
            |serverStatus:${serverStatus}
            |serverCode:${serverCode}
            """.trimMargin()
}

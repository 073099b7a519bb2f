package com.zenrovel.pointhome.core.utils.error

import com.zenrovel.pointhome.core.network.Envelope
import com.zenrovel.pointhome.core.network.EnvelopeFailure

/**
 * The error handed to the host's callbacks and thrown inside the SDK. errorCode is a
 * PointHomeErrorUnit code; errorType names the unit or the envelope failure.
 */
class PointHomeError(
    val errorCode: Int,
    val errorType: String,
    override val message: String,
) : Exception(message) {
    companion object {
        @JvmStatic
        fun of(unit: PointHomeErrorUnit): PointHomeError = PointHomeError(unit.code, unit.name, unit.message)

        /**
         * Maps a server failure to the unit the host sees: maintenance, a refused key, or a
         * server error carrying the server's own message when it sent one.
         */
        internal fun of(failure: EnvelopeFailure): PointHomeError {
            val unit = when (failure.failureType) {
                Envelope.FailureType.INSPECTION -> PointHomeErrorUnit.IN_MAINTENANCE
                Envelope.FailureType.UNAUTHENTICATED -> PointHomeErrorUnit.INVALID_USERKEY
                Envelope.FailureType.FORBIDDEN -> PointHomeErrorUnit.NEED_AGREEMENT
                Envelope.FailureType.ERROR -> when (failure.serverCode) {
                    Envelope.FAILURE_HOST_UNKNOWN, Envelope.FAILURE_SOCKET_TIMEOUT, Envelope.FAILURE_IO,
                    Envelope.FAILURE_SSL_HANDSHAKE -> PointHomeErrorUnit.NETWORK_ERROR
                    else -> PointHomeErrorUnit.SERVER_ERROR
                }
            }
            return PointHomeError(unit.code, failure.failureType.name, failure.serverMessage.ifEmpty { unit.message })
        }
    }
}

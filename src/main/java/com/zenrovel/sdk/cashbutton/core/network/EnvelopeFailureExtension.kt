package com.zenrovel.sdk.cashbutton.core.network

/** The text shown to the user for a failure: the server's message, else its code. */
val EnvelopeFailure.toMessage: String
    get() = serverMessage.ifEmpty { serverCode }


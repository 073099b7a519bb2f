package com.zenrovel.sdk.cashbutton.core.network

import org.json.JSONObject

/**
 * A 2xx answer. makeBody() gets the body as sent (an empty body reads "{}") and takes the
 * response's fields from it; rawValue keeps the text for logging.
 */
abstract class EnvelopeSuccess {
    private var response: String = "{}"

    val rawValue: String get() = response

    fun setResponseValue(responseValue: String) {
        response = responseValue
    }

    abstract fun makeBody(responseValue: String)

    /** Keeps the text and reads it as a JSON object. */
    protected fun json(responseValue: String): JSONObject {
        setResponseValue(responseValue)
        return JSONObject(responseValue)
    }
}

package com.zenrovel.pointhome.core.network

import org.json.JSONObject

/**
 * A parsed 2xx answer. responseValue is the body as sent (an empty body reads "{}"); each
 * response class takes its fields from it in parse().
 */
abstract class EnvelopeSuccess {
    var responseValue: String = "{}"
        internal set

    val rawValue: String get() = responseValue

    internal abstract fun parse(body: JSONObject)
}

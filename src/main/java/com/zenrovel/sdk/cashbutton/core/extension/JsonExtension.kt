package com.zenrovel.sdk.cashbutton.core.extension

import org.json.JSONArray
import org.json.JSONObject

// Typed reads of the server's JSON: a missing or null key gives the default.

fun JSONObject?.toStringValue(key: String, defaultValue: String = ""): String =
    if (this == null || isNull(key)) defaultValue else optString(key, defaultValue)

fun JSONObject?.toIntValue(key: String, defaultValue: Int = 0): Int =
    if (this == null || isNull(key)) defaultValue else optInt(key, defaultValue)

fun JSONObject?.toLongValue(key: String, defaultValue: Long = 0L): Long =
    if (this == null || isNull(key)) defaultValue else optLong(key, defaultValue)

fun JSONObject?.toFloatValue(key: String, defaultValue: Float = 0f): Float =
    if (this == null || isNull(key)) defaultValue else optDouble(key, defaultValue.toDouble()).toFloat()

fun JSONObject?.toBooleanValue(key: String, defaultValue: Boolean = false): Boolean =
    if (this == null || isNull(key)) defaultValue else optBoolean(key, defaultValue)

fun JSONObject?.toJSONObjectValue(key: String): JSONObject? = this?.optJSONObject(key)

fun JSONObject?.toJSONArrayValue(key: String): JSONArray? = this?.optJSONArray(key)

/** Any JSON value as text; null as "". */
fun Any?.toStringValue(): String = if (this == null || this == JSONObject.NULL) "" else toString()

fun <R> JSONArray.map(transform: (Any?) -> R): List<R> = (0 until length()).map { transform(opt(it)) }

/** Runs the action on each object of the array, in order. */
fun JSONArray.until(action: (JSONObject) -> Unit) {
    for (i in 0 until length()) optJSONObject(i)?.let(action)
}

package com.zenrovel.pointhome.core.utils

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import org.json.JSONObject

/** The string under key, or defaultValue when the object is null or has no such key. */
fun JSONObject?.toStringValue(key: String, defaultValue: String = ""): String {
    if (this == null || !has(key) || isNull(key)) return defaultValue
    return optString(key, defaultValue)
}

fun JSONObject?.toBooleanValue(key: String, defaultValue: Boolean = false): Boolean {
    if (this == null || !has(key) || isNull(key)) return defaultValue
    return optBoolean(key, defaultValue)
}

/** The object under key; a string holding a JSON object is parsed. Null otherwise. */
fun JSONObject?.toJSONObjectValue(key: String): JSONObject? {
    if (this == null || !has(key) || isNull(key)) return null
    return optJSONObject(key) ?: runCatching { JSONObject(getString(key)) }.getOrNull()
}

/** Fills the message JsBridgeInterface.sendCallbackMessage sends back to the page. */
fun JSONObject.putResultAndCallback(result: String, callback: String): JSONObject =
    put("result", result).put("callback", callback)

/** A manifest meta-data value of the host app as text, or null. */
fun metaDataValue(context: Context, key: String): String? = runCatching {
    context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.get(key)?.toString()
}.getOrNull()

fun partnerAppPackageName(application: Application): String = application.packageName

fun partnerAppVersionName(application: Application): String = runCatching {
    application.packageManager.getPackageInfo(application.packageName, 0).versionName
}.getOrNull() ?: ""

fun partnerAppVersionCode(application: Application): Long = runCatching {
    val info = application.packageManager.getPackageInfo(application.packageName, 0)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
}.getOrNull() ?: 0L

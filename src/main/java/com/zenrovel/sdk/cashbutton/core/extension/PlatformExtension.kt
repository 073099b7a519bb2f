/*
 * Extension helpers for Android that convert between pixels and density-independent units using
 * the system display density, and query power and developer settings with branches on the running
 * API level. They also read asset files and manifest meta-data, and report the host app's package,
 * label and version, returning fixed fallback strings when a lookup throws. metaValue is the
 * shared reader behind verifyMetaValue and verifyMetaValueChoice, which differ only in whether a
 * missing key throws or is skipped.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import java.nio.charset.Charset

/**
 * Divides by the system density with no rounding, so 48f at density 2.0 gives 24f.
 */
internal fun Float.getToDP(): Float {
    val density = Resources.getSystem().displayMetrics.density
    return this / density
}

internal fun Float.getToPX(): Float {
    val density = Resources.getSystem().displayMetrics.density
    // The added 0.5 makes a later truncation round to nearest: 11 at density 1.5 gives 16.5 + 0.5
    // = 17.0, so toInt() yields 17 instead of 16.
    return this * density + 0.5f
}

internal fun Int.getToDP(): Float {
    val density = Resources.getSystem().displayMetrics.density
    return this / density
}

internal fun Int.getToPX(): Float {
    val density = Resources.getSystem().displayMetrics.density
    return this * density + 0.5F
}

internal fun Context.isScreenOn(): Boolean {
    val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
    // isInteractive is used from KITKAT_WATCH on, and isScreenOn on older releases.
    return when {
        (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT_WATCH) -> powerManager.isInteractive
        else -> powerManager.isScreenOn
    }
}

internal fun Context.isIgnoringBatteyOptimizations(): Boolean {
    val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
    // Below M there is no per-app battery optimization check, so true is returned.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        powerManager.isIgnoringBatteryOptimizations(this.packageName)
    } else {
        true
    }
}

internal fun Context.isAlwaysFinishActivitiesEnabled(): Boolean {
    return when {
        // A missing setting defaults to 0, which reads as disabled; any nonzero value means
        // enabled.
        Build.VERSION.SDK_INT < 17 -> Settings.System.getInt(this.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0
        else -> Settings.Global.getInt(this.contentResolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) != 0
    }
}

internal fun Context.assetText(fileName: String): String? {
    return try {
        val `is` = this.assets.open(fileName)
        // The buffer is sized from available() and decoded as UTF-8; any exception is logged and
        // turned into null.
        val buffer = ByteArray(`is`.available())
        `is`.read(buffer)
        `is`.close()
        String(bytes = buffer, charset = Charset.forName("UTF-8"))
    } catch (e: Exception) {
        LogTracer.e { "Context.assetText -> Exception -> { e:${e.message} }" }
        null
    }
}

internal fun <T> produce(item: T, block: (T) -> Unit) {
    // Invokes block exactly once with item.
    block.invoke(item)
}

internal fun Context.metaValue(keyName: String): String? {
    return try {
        // Meta-data values need not be strings, so each one is turned into text with toString().
        this.packageManager.getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
            ?.metaData
            ?.get(keyName)
            ?.let { it.toString() }
            .let {
                // An empty value is mapped to null, so callers treat empty and absent keys alike;
                // an exception also yields null.
                if (it.isNullOrEmpty()) null else it
            }
    } catch (e: Exception) {
        null
    }
}

// AndroidManifest.xml 활용 항목 ###############################################

internal fun Context.verifyMetaValue(keyName: String, callback: (String) -> Unit = {}) {
    // Throws when the key is absent or empty, and otherwise passes the value to callback.
    when (val value = this.metaValue(keyName = keyName)) {
        null -> throw Exception("AndroidManifest:$keyName is null or empty")
        else -> callback(value)
    }
}

internal fun Context.verifyMetaValueChoice(keyName: String, callback: (String) -> Unit = {}) {
    when (val value = this.metaValue(keyName = keyName)) {
        // A missing key is skipped, so callback runs only when a value exists.
        null -> Unit
        else -> callback(value)
    }
}

internal fun Context.partnerAppPackageName(): String {
    return try {
        this.packageName
    } catch (e: Exception) {
        "com.zenrovel.sdk.cashbutton"
    }
}

internal fun Context.partnerAppName(): String {
    return try {
        this.packageManager.getApplicationLabel(this.packageManager.getApplicationInfo(this.packageName, 0)).toString()
    } catch (e: Exception) {
        "\uce90\uc2dc\ubc84\ud2bc"
    }
}

internal fun Context.partnerAppVersionName(): String {
    return try {
        this.packageManager.getPackageInfo(this.packageName, 0).versionName
    } catch (e: Exception) {
        "1.7.7.147"
    }
}

internal fun Context.partnerAppVersionCode(): String {
    return try {
        // Below P the int versionCode is used, and from P on longVersionCode; both are returned as
        // decimal strings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            this.packageManager.getPackageInfo(this.packageName, 0).versionCode.toString()
        } else {
            this.packageManager.getPackageInfo(this.packageName, 0).longVersionCode.toString()
        }
    } catch (e: Exception) {
        "147"
    }
}

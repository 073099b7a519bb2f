/*
 * Adds Activity helpers: a liveness check that guards finishing, and a custom snackbar that is
 * added to the content view, slid in, held for the chosen duration, then slid out and removed.
 * Launch helpers start an activity and then apply an optional enter/exit transition pair. Typed
 * readers fetch values from the intent's extras.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.CustomSnackbarType
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.slideDown
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.slideUp
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

/**
 * A null receiver counts as not alive, so callers can pass a possibly missing activity.
 */
internal fun Activity?.isAlive(): Boolean {
    return if (this != null) {
        !this.isFinishing
    } else {
        false
    }
}

/**
 * Skips finish() when the activity is already finishing.
 */
internal fun Activity.safeFinish() {
    if (this.isAlive()) {
        finish()
    }
}

internal fun Activity.showSnackBar(messageResId: Int, length: CustomSnackbarType = CustomSnackbarType.LENGTH_SHORT, callback: () -> Unit = {}) {
    this.showSnackBar(this.getString(messageResId), length, callback)
}

internal fun Activity.showSnackBar(message: String, length: CustomSnackbarType = CustomSnackbarType.LENGTH_SHORT, callback: () -> Unit = {}) {
    // Without a content view nothing is shown and the callback never runs.
    val rootView = this.findViewById<ViewGroup>(android.R.id.content) ?: return

    // Inflated without a parent, then attached to the content root by hand.
    val view = this.layoutInflater.inflate(R.layout.avtcb_ly_component_custom_snackbar, null) as ViewGroup
    rootView.addView(view)

    view.findViewById<TextView>(R.id.avt_cp_csb_bottom_sheet_message).text = message

    // slide in, keep it shown for the given duration, then slide out and detach it
    rootView.post {
        view.slideUp {
            Handler(mainLooper).postDelayed({
                view.slideDown {
                    rootView.removeView(view)
                    // Runs only after the view has slid out and been detached.
                    callback()
                }
            }, length.duration)
        }
    }
}

internal fun Activity.start(
    intent: Intent,
    animation: Pair<Int, Int>? = null,
    finish: Boolean = false,
    options: Bundle? = null
) {
    startActivity(intent, options)
    // The transition pair is applied right after startActivity, so it affects this launch.
    animation?.let { overridePendingTransition(it.first, it.second) }
    if (finish) {
        finish()
    }
}

internal fun Activity.startResult(
    intent: Intent,
    animation: Pair<Int, Int>? = null,
    options: ActivityOptionsCompat? = null
) {
    try {
        (this as? AppBaseActivity<*>)?.activityResultLauncher?.let {
            it.launch(intent, options)
        }
        animation?.let { overridePendingTransition(it.first, it.second) }
    } catch (e: Exception) {
        // Any exception from launching is logged, not rethrown.
        LogTracer.e { "error : ${e.message}" }
    }
}

internal fun Activity.startResult(
    intent: Intent,
    requestCode: Int,
    animation: Pair<Int, Int>? = null,
    options: Bundle? = null
) {
    startActivityForResult(intent, requestCode, options)
    animation?.let { overridePendingTransition(it.first, it.second) }
}

@SuppressLint("BatteryLife")
internal fun Activity.startIgnoreBatteryOptimizationSetting(requestCode: Int) {
    // Below API 23 nothing starts, so no result comes back for requestCode.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        startActivityForResult(
            Intent().apply {
                // Targets this app's own package, for example "package:" followed by packageName.
                data = Uri.parse("package:$packageName")
                action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            }, requestCode
        )
    }
}

@Suppress("DEPRECATION")
internal inline fun <reified T : Parcelable> Activity.extraParcel(key: String): T? {
    return this.intent?.extras?.getParcelable(key)
}

@Suppress("DEPRECATION")
internal inline fun <reified T : Parcelable> Bundle.extraParcel(key: String): T? {
    return this.getParcelable(key)
}

internal fun Activity.extraInt(key: String): Int? {
    // Null only when the intent or its extras are null; a missing key gives the Bundle default.
    return this.intent?.extras?.getInt(key)
}

internal fun Activity.extraLong(key: String): Long? {
    return this.intent?.extras?.getLong(key)
}

internal fun Activity.extraFloat(key: String): Float? {
    return this.intent?.extras?.getFloat(key)
}

internal fun Activity.extraBoolean(key: String): Boolean? {
    return this.intent?.extras?.getBoolean(key)
}

internal fun Activity.extraString(key: String): String? {
    return this.intent?.extras?.getString(key)
}

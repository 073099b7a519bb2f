package com.zenrovel.sdk.cashbutton.core.extension

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.text.Html
import android.text.Spanned
import android.widget.Toast

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

// Text helpers of the SDK's screens: formatting, checks of what the user types, toasts.

/** The text's HTML markup as styled text. */
val String.toHtml: Spanned
    get() = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

/** The number with thousands separators, as Korea writes it ("12,345"). */
val Number.toLocale: String
    get() = NumberFormat.getNumberInstance(Locale.KOREA).format(this)

/** Density-independent pixels in pixels. */
val Number.toPX: Float
    get() = toFloat() * Resources.getSystem().displayMetrics.density

fun Context.showToast(message: String, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, message, length).show()
}

fun Context.showToast(messageResId: Int, length: Int = Toast.LENGTH_SHORT, onHidden: () -> Unit = {}) {
    Toast.makeText(this, messageResId, length).show()
    // the toast's own durations: 3.5 s long, 2 s short
    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(onHidden, if (length == Toast.LENGTH_LONG) 3500L else 2000L)
}

fun Context.isGrantedPermission(permission: String): Boolean =
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

/** A Korean phone number with its dashes: 01012345678 -> 010-1234-5678. */
fun String.makePhoneNumberFormat(): String {
    val digits = filter { it.isDigit() }
    return when (digits.length) {
        11 -> "${digits.substring(0, 3)}-${digits.substring(3, 7)}-${digits.substring(7)}"
        10 -> if (digits.startsWith("02")) "${digits.substring(0, 2)}-${digits.substring(2, 6)}-${digits.substring(6)}"
        else "${digits.substring(0, 3)}-${digits.substring(3, 6)}-${digits.substring(6)}"
        else -> this
    }
}

/**
 * A server time ("yyyy-MM-dd HH:mm:ss") as a feed shows it: just now, minutes, hours or days
 * ago, else the date.
 */
fun String?.toFeedTime(): String {
    if (this == null) return ""
    val time = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).parse(this)?.time }.getOrNull() ?: return this
    val minutes = (System.currentTimeMillis() - time) / 60_000L
    return when {
        minutes < 1 -> "방금 전"
        minutes < 60 -> "${minutes}분 전"
        minutes < 60 * 24 -> "${minutes / 60}시간 전"
        minutes < 60 * 24 * 7 -> "${minutes / (60 * 24)}일 전"
        else -> SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(time)
    }
}

val String.verifyEmail: Boolean
    get() = android.util.Patterns.EMAIL_ADDRESS.matcher(this).matches()

/** A mobile number: 01x and 7 or 8 more digits. */
val String.verifyPhoneNumber: Boolean
    get() = Regex("^01[0-9]-?[0-9]{3,4}-?[0-9]{4}$").matches(this)

/** Korean or Latin letters, 2 to 20. */
val String.verifyName: Boolean
    get() = Regex("^[가-힣a-zA-Z ]{2,20}$").matches(this)

/** Korean letters, Latin letters or digits, 2 to 10. */
val String.verifyNickname: Boolean
    get() = Regex("^[가-힣a-zA-Z0-9]{2,10}$").matches(this)

/** A member code: letters and digits. */
val String.verifyInviteCode: Boolean
    get() = Regex("^[a-zA-Z0-9]{4,20}$").matches(this)

/** A birth date "yyyyMMdd" that is a real day. */
val String.verifyBirthDay: Boolean
    get() = length == 8 && runCatching {
        SimpleDateFormat("yyyyMMdd", Locale.KOREA).apply { isLenient = false }.parse(this)
    }.isSuccess

/** The colour as "#rrggbb" (a leading "#" added when missing). */
fun getVerifyHexColor(color: String): String = if (color.startsWith("#")) color else "#$color"

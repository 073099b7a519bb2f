/*
 * Extensions for pixel and density-independent unit conversion, grouped integer formatting, HTML
 * parsing, URL encoding and decoding, and small string fixes; the unit conversions use the system
 * display density.
 */
package com.zenrovel.pointhome.core.utils

import android.content.res.Resources
import android.text.Html
import android.text.Spanned
import com.zenrovel.pointhome.core.network.Envelope
import java.net.URLDecoder
import java.net.URLEncoder

val Float.toDP: Float
    get() {
        return this / Resources.getSystem().displayMetrics.density
    }

val Float.toPX: Float
    get() {
        // Adding 0.5 rounds once the caller truncates: at density 2.0, 10.3f gives 21.1, which
        // truncates to 21.
        return this * Resources.getSystem().displayMetrics.density + 0.5f
    }

val Int.toDP: Float
    get() {
        return this / Resources.getSystem().displayMetrics.density
    }

val Int.toPX: Float
    get() {
        return this * Resources.getSystem().displayMetrics.density + 0.5f
    }

val Int.toLocale: String
    get() = String.format("%,d", this)

/**
 * With over = 99, both 99 and 150 give "99+" while 98 gives "98".
 */
fun Int.toLocaleOver(over: Int): String {
    return if (this >= over) {
        String.format("%,d", over) + "+"
    } else {
        String.format("%,d", this)
    }
}

val String.toHtml: Spanned
    get() = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)!!

/**
 * Encoding failures return an empty string, so they look like empty input.
 */
internal fun String.urlEncode(encodeType: Envelope.EncodeType = Envelope.EncodeType.UTF8): String =
    try { URLEncoder.encode(this, encodeType.value)!! } catch (_: Exception) { "" }

internal fun String.urlDecode(encodeType: Envelope.EncodeType = Envelope.EncodeType.UTF8): String =
    try { URLDecoder.decode(this, encodeType.value)!! } catch (_: Exception) { "" }

fun String.replaceEmpty(replace: String): String {
    return if (this.isEmpty()) replace else this
}

val String.verifyHexColor: String
    get() {
        // A # anywhere counts, so "ff0000" becomes "#ff0000" but "ff#00" is returned unchanged.
        return if (this.contains("#")) {
            this
        } else {
            "#$this"
        }
    }

package app.util

import java.net.URLDecoder
import java.net.URLEncoder

object UrlCodec {

    @JvmStatic
    fun urlDecode(s: String, encodeType: String = "UTF-8"): String {
        return runCatching {
            URLDecoder.decode(s, encodeType)
        }.getOrDefault("")
    }

    @JvmStatic
    fun urlEncode(data: Any, encodeType: String = "UTF-8"): String {
        return runCatching {
            // data is converted with toString and encoded by form rules, so a space becomes '+'.
            URLEncoder.encode("$data", encodeType)
        }.getOrDefault("")
    }

    /** Percent-encodes one path or query component, a space as %20. */
    @JvmStatic
    fun encodeComponent(s: String): String = urlEncode(s).replace("+", "%20")

    /** Decodes one percent-encoded component; a '+' stays a '+'. */
    @JvmStatic
    fun decodeComponent(s: String): String = urlDecode(s.replace("+", "%2B"))

    @JvmStatic
    fun orDefault(s: String?, fixValue: String): String = s ?: fixValue

    @JvmStatic
    fun isNotBlank(sequence: CharSequence?): Boolean = !sequence.isNullOrBlank()

    @JvmStatic
    fun trimOrNull(s: String?): String? = s?.trim()

    // Accepts "true"/"false" in any case or an integer; anything else is false.
    @JvmStatic
    fun parseBoolean(s: String?): Boolean = (
        when {
            // The input is not trimmed, so " true " falls through to the integer parse and yields
            // false.
            s == null -> null
            s.equals("true", true) -> true
            s.equals("false", true) -> false
            else -> s.toIntOrNull()?.let(IntBooleanConverter::convert)
        } ?: false
    )
}

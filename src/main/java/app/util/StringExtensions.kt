package app.util

/**
 * The text without surrounding white space, or null when nothing is left (or there was no text).
 */
fun String?.trimOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/*
 * Extension helpers for throwables: they read the cause's text, check whether any stack frame in
 * the cause chain comes from given class-name prefixes, and render a full stack trace as a string.
 */
package ads.startup

import java.io.PrintWriter
import java.io.StringWriter

internal fun Throwable.getCauseMessage(): String? {
    // Null when there is no cause.
    return cause?.toString()
}

private fun String.startsWithAnyPrefix(prefixes: Collection<String>): Boolean {
    // The ads prefix is always checked as well, so an empty collection still matches frames from
    // "com.naver.ads.".
    return (prefixes.toList() + "com.naver.ads.").any { startsWith(it) }
}

internal fun Throwable?.hasStackTracePrefix(prefixes: Collection<String>): Boolean {
    var cause: Throwable? = this
    var prev: Throwable? = null
    // Walks the cause chain, stopping at a throwable that is its own cause.
    while (cause != null && cause != prev) {
        for (stack in cause.stackTrace) {
            if (stack.className.startsWithAnyPrefix(prefixes)) {
                return true
            }
        }
        prev = cause
        cause = cause.cause
    }
    return false
}

/**
 * The output is the same text printStackTrace would write, including any causes.
 */
internal fun Throwable.stackTraceToString(): String {
    return StringWriter().also {
        printStackTrace(PrintWriter(it))
    }.toString()
}

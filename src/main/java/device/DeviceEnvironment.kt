package device

import ads.startup.NeloErrorReporter
import ads.util.Logger
import event.ErrorCategory

/**
 * What the ad SDK knows of the device and where it reports its errors. Reports go to the log and to
 * the Nelo error reporter.
 */
object DeviceEnvironment {
    private const val LOG_TAG = "DeviceEnvironment"

    /** The User-Agent the SDK's requests carry. */
    @JvmStatic
    fun userAgent(): String = System.getProperty("http.agent") ?: "Android"

    @JvmStatic
    fun getUserAgent(): String = userAgent()

    /** Reports an error with extra key-value data. */
    @JvmStatic
    fun report(category: ErrorCategory, error: Throwable, vararg extras: Pair<String, Any?>) {
        report(category, error, extras.toMap())
    }

    @JvmStatic
    fun report(category: ErrorCategory, error: Throwable, extras: Map<String, Any?>) {
        Logger.w(LOG_TAG, "%s: %s %s", category, error.message, extras)
        NeloErrorReporter.reportError(category, error, extras)
    }
}

package ads.startup

internal class CrashReportHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    /**
     * Reports first, then delegates. With no previous handler, nothing runs after the report.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            NeloErrorReporter.reportCrash(throwable)
            defaultHandler?.uncaughtException(thread, throwable)
        } catch (_: Throwable) {
            // Reporting failed; still hand the crash over to the previous handler
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }
}

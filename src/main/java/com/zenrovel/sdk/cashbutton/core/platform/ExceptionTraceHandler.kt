/*
 * Records uncaught exceptions whose stack traces touch the SDK package into a stored crash log,
 * then passes every exception on to the default handler that was in place when this instance was
 * built. The log holds the message, a timestamp, the cause trace and the own trace, cut to a
 * shared character budget. The companion later uploads that log and a separate inner crash log,
 * clearing each one only after its upload succeeds, so a failed upload is retried on the next
 * requestExceptionTrace call.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiLog
import org.joda.time.DateTime

class ExceptionTraceHandler : Thread.UncaughtExceptionHandler {
    /**
     * Read once at construction, so uncaughtException can forward to the earlier handler after
     * logging; when no default was set this is null and nothing is forwarded.
     */
    private val handler: Thread.UncaughtExceptionHandler? =
            Thread.getDefaultUncaughtExceptionHandler()

    // runs the block once for the cause trace and once for the own trace when they contain an sdk frame
    private fun checkSdkException(e: Throwable, block: () -> Unit) {
        run {
            e.cause?.stackTrace?.forEach {
                if (it.toString().contains("com.zenrovel.sdk.cashbutton")) {
                    block()
                    return@run
                }
            }
        }
        run {
            e.stackTrace.forEach {
                if (it.toString().contains("com.zenrovel.sdk.cashbutton")) {
                    block()
                    return@run
                }
            }
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            // Nothing is stored when neither trace has an SDK frame. When both traces match, the
            // block runs twice and the second run overwrites crashLog with the same text.
            checkSdkException(e) {
                StringBuilder().also { log ->
                    log.appendLine(e.message ?: "unknown error").appendLine(DateTime().toString("yyyy.MM.dd HH:mm:ss"))

                    // printing cause stack trace
                    var count = 0
                    // count is shared by both loops, so MAX_VALUE bounds the frame text of the
                    // cause and own traces together; the message, timestamp and headers are not
                    // counted.
                    e.cause?.let { causeError ->
                        log.appendLine("# cause trace ---------")
                        log.appendLine("$causeError")
                        run {
                            causeError.stackTrace.forEach {
                                count += it.toString().length
                                // The frame length is added before the check, so the frame that
                                // crosses the limit is dropped. Example: cause frames totalling
                                // 4,900 chars and a next frame of 150 give 5,050, so that frame
                                // and the rest of the cause trace are skipped.
                                if (count >= MAX_VALUE) {
                                    return@run
                                }
                                log.appendLine("$it")
                            }
                        }
                    }

                    // printing stack trace
                    log.appendLine("# stack trace ---------")
                    run {
                        e.stackTrace.forEach {
                            count += it.toString().length
                            // If the cause trace already used up the budget, count is at or past
                            // MAX_VALUE on the first frame, so only the header line is written
                            // here.
                            if (count >= MAX_VALUE) {
                                return@run
                            }
                            log.appendLine("$it")
                        }
                    }
                    PrefRepository.Platform.crashLog = log.toString()
                    LogTracer.e { "ExceptionTraceHandler -> $log" }
                }
            }
        } catch (ignore: Exception) {
            // Only Exception is caught; a failure while building or saving the log is printed, and
            // the crash still reaches the earlier handler through finally.
            ignore.printStackTrace()
        } finally {
            handler?.uncaughtException(t, e)
        }
    }

    companion object {
        val MAX_VALUE = 5000

        private fun fetchCrashLog() {
            try {
                PrefRepository.Platform.crashLog.let {
                    if (it.isNotEmpty()) {
                        // The first line is the exception message written by uncaughtException, so
                        // it serves as the report subject.
                        val subject =
                                it.lines().firstOrNull() ?: "unknown error(no message)"
                        ApiLog.postCrash(subject = subject, message = it, callback = object : IEnvelopeCallback<ResVoid> {
                            override fun onSuccess(success: ResVoid) {
                                // Cleared only on success; after a failure the log stays stored
                                // and is posted again on the next requestExceptionTrace.
                                PrefRepository.Platform.crashLog = ""
                                if (ZenrovelSDK.appDeveloper) {
                                    ZenrovelSDK.appContext.showToast("Send Crash Log Complete !!")
                                }
                            }

                            override fun onFailure(failure: EnvelopeFailure) {
                                if (ZenrovelSDK.appDeveloper) {
                                    ZenrovelSDK.appContext.showToast("Send Crash Log Fail !!")
                                }
                            }
                        })
                    }
                }
            } catch (ignore: java.lang.Exception) {
                ignore.printStackTrace()
            }
        }

        private fun fetchInnerCrashLog() {
            try {
                PrefRepository.Platform.innerCrashLog.let {
                    if (it.isNotEmpty()) {
                        // Uses a fixed subject instead of the log's first line, and is cleared
                        // only after a successful post.
                        ApiLog.postCrash(subject = "!!! Very Important Error !!!", message = it, callback = object : IEnvelopeCallback<ResVoid> {
                            override fun onSuccess(success: ResVoid) {
                                PrefRepository.Platform.innerCrashLog = ""
                                if (ZenrovelSDK.appDeveloper) {
                                    ZenrovelSDK.appContext.showToast("Send Crash Log Complete !!")
                                }
                            }

                            override fun onFailure(failure: EnvelopeFailure) {
                                if (ZenrovelSDK.appDeveloper) {
                                    ZenrovelSDK.appContext.showToast("Send Crash Log Fail !!")
                                }
                            }
                        })
                    }
                }
            } catch (ignore: java.lang.Exception) {
                ignore.printStackTrace()
            }
        }

        fun requestExceptionTrace() {

            LogTracer.e { "ExceptionTraceHandler#requestExceptionTrace -> ${PrefRepository.Platform.crashLog}" }

            // Both posts are started one after the other; each clears only its own preference on
            // success, so a failure of one does not affect the other.
            fetchInnerCrashLog()
            fetchCrashLog()
        }
    }
}

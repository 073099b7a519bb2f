/*
 * Collects errors and crashes through a set of event modules and sends them to remote endpoints,
 * keeping the stored copies until a send succeeds. init runs once: it first retries stored log
 * files, then builds the module list and starts each module on the shared event hub. reportError
 * and reportCrash build one event per report option and send it in the background unless the
 * network is offline. onSendResult deletes the stored files only after a successful non-null
 * response. reportCrash also blocks its thread for up to 500 ms while those sends finish.
 */
package ads.startup

import ads.util.Logger
import tasks.Deferred
import tasks.Tasks
import tasks.onComplete
import tasks.onFailure
import tasks.onSuccess
import event.EventHub
import event.EventModule
import network.NetworkType
import event.ErrorCategory
import network.NetworkUtils
import app.request.JsonRequestBody
import android.app.Application
import android.content.Context
import app.util.ReflectionUtil
import java.io.Closeable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal object NeloErrorReporter {
    private val LOG_TAG: String = NeloErrorReporter::class.java.simpleName

    /**
     * Flipped by init through compareAndSet, so repeated or concurrent init calls set up the
     * modules only once.
     */
    private val initialized = AtomicBoolean(false)
    private val eventSender = EventTracking()
    /**
     * Holds the started modules, which findCollector and closeClosables search by type. init casts
     * each entry to EventModule, so every entry added must be one.
     */
    private val callbacks: CopyOnWriteArrayList<Any> = CopyOnWriteArrayList()

    fun getSystemInfoCollector(): SystemInfoCollector? {
        return findCollector(SystemInfoCollector::class.java) as SystemInfoCollector?
    }

    fun getCrashCollector(): ads.startup.CrashCollector? {
        return findCollector(ads.startup.CrashCollector::class.java) as ads.startup.CrashCollector?
    }

    fun getFragmentCollector(): ads.startup.FragmentCollector? {
        return findCollector(ads.startup.FragmentCollector::class.java) as ads.startup.FragmentCollector?
    }

    fun getActivityCollector(): ActivityCollector? {
        return findCollector(ActivityCollector::class.java) as ActivityCollector?
    }

    fun getNetworkCollector(): ads.startup.PrivateDnsMonitor? {
        return findCollector(ads.startup.PrivateDnsMonitor::class.java) as ads.startup.PrivateDnsMonitor?
    }

    /** The hub every module publishes to; its events are the breadcrumbs of the reports. */
    object Breadcrumbs {
        fun recorder(): EventTracking = eventSender
    }

    fun getEventSenderInstance(): EventHub {
        return eventSender
    }

    fun getSender(): EventTracking {
        return eventSender
    }

    // --- 이벤트리스너 이벤트 수신측
    @SuppressWarnings("kotlin:S6631")
    fun init(context: Context) {
        if (initialized.compareAndSet(false, true)) {
            // 이전 로그 파일 전송 시도
            sendStoredEvents()

            // The crash and fragment modules are added only for an Application context, and the
            // fragment one only when the AndroidX fragment lifecycle callback class is present at
            // runtime.
            if (context is Application) {
                callbacks += CrashCollector(context)
                if (ReflectionUtil.isClassPresent("androidx.fragment.app.FragmentManager\$FragmentLifecycleCallbacks")) {
                    callbacks += FragmentCollector(context)
                }
            }
            callbacks += UncaughtExceptionInstaller()

            callbacks += ActivityCollector(context)
            callbacks += SystemInfoCollector(context)
            callbacks += PrivateDnsMonitor(context)

            // Start listening to collected events
            for (listener in callbacks) {
                (listener as EventModule).start(eventSender)
            }
        }
    }

    /**
     * Returns the first module that is an instance of type, or null when none is; the typed
     * getters above cast this result.
     */
    fun findCollector(type: Class<*>): EventModule? {
        return callbacks.filter { type.isInstance(it) }.getOrNull(0) as EventModule?
    }

    /**
     * Only modules implementing Closeable are closed; the others are left as they are.
     */
    fun closeClosables() {
        val closeables = callbacks.filterIsInstance<Closeable>()
        for (closeable in closeables) {
            closeable.close()
        }
    }

    fun reportError(errorCategory: ErrorCategory, th: Throwable, data: Map<String, Any?>) {
        // Prefers the crash module's context and falls back to the SDK application context; with
        // neither, the report is dropped with a warning.
        val context = getCrashCollector()?.context ?: AdsSdk.getApplicationContext()

        if (context != null) {
            // Each report option gets its own event, and unlike reportCrash nothing waits for
            // these sends.
            AdsInitializer.collectNeloReportOptions().forEach { option ->
                NeloEvent.reportError(option, errorCategory, th, data)
                    .onSuccess { neloEvent -> sendIfOnline("Failed to report the error log.", neloEvent) }
                    .onFailure { exception -> logFailure("Failed to report the error log.", exception) }
            }
            return
        }

        Logger.warn(LOG_TAG, "Failed to report the error log. context is null.")
    }

    fun reportCrash(th: Throwable) {
        val context = getCrashCollector()?.context ?: AdsSdk.getApplicationContext()
        if (context != null) {
            // Only options whose stackTracePrefixes the throwable matches through
            // hasStackTracePrefix are reported.
            val options = AdsInitializer.collectNeloReportOptions()
                    .filter { th.hasStackTracePrefix(it.stackTracePrefixes) }

            // The latch holds one count per option, and each path counts down once:
            // logLatchFailure when building fails, sendEventOrSkip when offline, or onSendResult
            // after the request. With two matching options the wait ends when both finish or after
            // 500 ms; with none the count is 0 and await returns at once.
            val latch = CountDownLatch(options.size)
            options.forEach { option ->
                NeloEvent.reportCrash(context, option, th)
                    .onSuccess { neloEvent -> sendEventOrSkip(latch, "Failed to report the crash log.", neloEvent) }
                    .onFailure { exception -> NeloErrorReporter.logLatchFailure("Failed to report the crash log.", latch, exception) }
            }

            try {
                // CrashReport는 최대 500ms 기다린다.
                if (!latch.await(500, TimeUnit.MILLISECONDS)) {
                    Logger.error(LOG_TAG, "Failed to report the crash log. timeout.")
                }
            } catch (ignored: InterruptedException) {
                // 스레드 인터럽트 상태를 복원한다
                Thread.currentThread().interrupt()
            }
            return
        }

        Logger.warn(LOG_TAG, "Failed to report the crash log. context is null.")
    }

    @JvmStatic
    fun logFailure(errorMessage: String, exception: Exception) {
        Logger.error(LOG_TAG, errorMessage + " " + exception.message)
    }

    @JvmStatic
    fun logLatchFailure(errorMessage: String, latch: CountDownLatch, exception: Exception) {
        Logger.error(LOG_TAG, errorMessage + " " + exception.message)
        latch.countDown()
    }

    fun sendIfOnline(errorMessage: String, neloEvent: NeloEvent) {
        if (NetworkUtils.getNetworkType() != NetworkType.NETWORK_TYPE_OFFLINE) {
            sendEvent(neloEvent)
        } else {
            Logger.error(LOG_TAG, "$errorMessage network is unreachable.")
        }
    }

    @JvmStatic
    fun logRemainingFailure(exception: Exception) {
        Logger.error(LOG_TAG, "Failed to report the remained nelo events. " + exception.message)
    }

    fun onSendResult(fileNames: List<String>, latch: CountDownLatch?, task: Deferred<*>) {
        // A failed task (an answer outside 2xx included) or a null response counts as failure, and
        // the stored files are kept.
        val response = if (task.isSuccessful) task.result as JsonRequestBody? else null
        if (response != null) {
            for (fileName in fileNames) {
                if (!FileCache.deleteFile(fileName)) {
                    Logger.warn(LOG_TAG, "Failed to delete the nelo event file. fileName: $fileName")
                }
            }
        } else {
            Logger.warn(LOG_TAG, "Failed to report the nelo event.")
        }
        // Counts down whether the send worked or not, so a crash report waiting in reportCrash is
        // released either way.
        latch?.countDown()
    }

    fun sendEventOrSkip(latch: CountDownLatch, errorMessage: String, neloEvent: NeloEvent) {
        if (NetworkUtils.getNetworkType() != NetworkType.NETWORK_TYPE_OFFLINE) {
            sendEvent(neloEvent, latch)
        } else {
            Logger.error(LOG_TAG, "$errorMessage network is unreachable.")
            latch.countDown()
        }
    }

    /**
     * Files whose names contain nelo_error_log_ are error logs, and only the three with the
     * greatest names in string order are sent. Every other file counts as a crash log and is sent.
     * For error logs ending _1 to _4, those ending _4, _3 and _2 are kept.
     */
    private fun sendStoredLogs(files: Array<File>) {
        val errorLogFiles: MutableList<File> = ArrayList()
        val crashLogFiles: MutableList<File> = ArrayList()

        for (file in files) {
            val name = file.name
            if (name.contains("nelo_error_log_")) {
                errorLogFiles.add(file)
            } else {
                crashLogFiles.add(file)
            }
        }

        val filteredErrorLogFiles = errorLogFiles.sortedByDescending { it.name }.take(3)
        val toSendFiles = filteredErrorLogFiles + crashLogFiles
        val neloFiles = NeloEvent.groupByUrl(toSendFiles)

        for ((neloUrl, neloFileList) in neloFiles.entries) {
            // Each URL group becomes one request: bodies a and b are joined as [a, b]. The group's
            // file names go along so that onSendResult can delete them all on success.
            val requestBody = neloFileList.joinToString(prefix = "[", postfix = "]") { it.requestBody }
            val fileNames = neloFileList.map { it.fileName }
            sendLogs(neloUrl, requestBody, fileNames)
        }
    }

    internal fun sendStoredEvents() {
        // When offline nothing is read or sent, and the files stay stored.
        if (NetworkUtils.getNetworkType() != NetworkType.NETWORK_TYPE_OFFLINE) {
            // The directory listing runs on a background task, and sendLogs then starts a further
            // background task for each URL.
            Tasks.submitToBackground {
                    getOldLogFiles()
                }
                .onSuccess { files ->
                    sendStoredLogs(files as Array<File>)
                }
                .onFailure { exception: Exception ->
                    NeloErrorReporter.logRemainingFailure(exception)
                }
        }
    }

    @SuppressWarnings("NON_PUBLIC_API_ACCESS")
    fun getOldLogFiles(): Array<File> {
        return FileCache.listFreshFiles(604800 /* 7days in seconds */)
    }

    fun sendRequest(neloUrl: String, requestBody: String): JsonRequestBody {
        val request = NeloRequest.create(neloUrl, requestBody)
        return request.execute()
    }

    @JvmStatic
    fun sendEvent(neloEvent: NeloEvent, latch: CountDownLatch? = null) {
        // A single event is sent as a one-file batch, so success deletes just that event's file.
        sendLogs(neloEvent.neloUrl, neloEvent.requestBody, listOf(neloEvent.fileName), latch)
    }

    fun sendLogs(neloUrl: String, requestBody: String, fileNames: List<String>, latch: CountDownLatch? = null) {
        // The request runs off the caller's thread. The latch, when given, goes on to
        // onSendResult, which counts it down whatever the request's result.
        Tasks.submitToBackground { sendRequest(neloUrl, requestBody) }
            .onComplete { task -> onSendResult(fileNames, latch, task) }
    }
}

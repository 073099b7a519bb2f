/*
 * Sends QoE log events for an outstream ad video as JSON POST requests on its own background
 * HandlerThread. startTracking creates the handler and schedules updateRunnable; each run reads
 * the next interval in seconds from updatePolicy, a copy of timeTable, posts an event when the
 * media position has reached the next request time, and then reschedules itself. Progress and seek
 * callbacks update the shared atomic fields that the runnable reads, background and foreground
 * changes cancel or resume the schedule, and destroy quits the looper. Every event covers the
 * media range from the previous event's position to the current one.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.util.Base64
import app.ads3.InternalSdk
import app.ads3.AdCallClientFactory
import device.DeviceEnvironment
import ads.startup.AdsSdk
import ads.startup.AppForegroundTracker
import ads.util.Logger
import flag.FlagSpec
import app.http.Headers
import app.http.HttpMethod
import app.http.HttpRequest
import app.http.HttpUrlBuilder
import observer.AppStateObserver
import app.util.Preconditions
import java.util.ArrayDeque
import app.video.AdProgress
import com.naver.gfpsdk.mediation.QoeTrackingInfo
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

internal class QoeEventTracker(
    private val qoeTrackingInfo: QoeTrackingInfo,
    private val duration: Long
) {
    /**
     * Advanced by getAndIncrement on each event, so consecutive events carry 0, 1, 2 and so on
     * until a restart resets it.
     */
    private val logSeq: AtomicInteger = AtomicInteger(0)
    /**
     * Wall-clock time at construction; it is sent as both the log start time and the tracking
     * start time in every event.
     */
    private val startTimeMillis: Long = System.currentTimeMillis()
    /**
     * Holds the media position passed to the last postQoeEvent, not a wall-clock time, and is the
     * start of the next event's media range.
     */
    private var lastLogTimeMillis: AtomicLong = AtomicLong(0L)
    private var updateIntervalSec: AtomicInteger = AtomicInteger(0)
    private var handler: Handler? = null

    private var lastLogStartMediaTimeMillis: AtomicLong = AtomicLong(0L)
    private var paused: AtomicBoolean = AtomicBoolean(false)

    /**
     * A null value means timeTable was empty, and startTracking then ends tracking at once.
     */
    private val updatePolicy: ArrayDeque<Int>? =
        if (qoeTrackingInfo.timeTable.isNotEmpty()) ArrayDeque(qoeTrackingInfo.timeTable) else null
    /**
     * Regenerated when playback restarts, so each play-through is sent under its own id.
     */
    private var tid = generateSessionId()
    private val updateRunnable: Runnable = Runnable {
        // Computed with the interval in force before polling. Example: interval 10 s and last post
        // at media 0 ms give 10000; at media 9960 ms, 9960 + 50 = 10010 > 10000, so an event is
        // posted, while at 5000 ms none is.
        val nextRequestTimeMillis = (updateIntervalSec.get() * MILLIS_PER_SECOND) + lastLogTimeMillis.get()

        if (updatePolicy != null) {
            // The lock matters because onPlaybackPositionChanged refills the same deque from
            // another thread; once the deque is empty, poll returns null and the last interval
            // stays in use.
            val nextInterval = synchronized(updatePolicy) { updatePolicy.poll() }

            nextInterval?.let {
                updateIntervalSec.set(it)
            }
        }

        // On the first run both values are 0, so an event is posted at once unless tracking is
        // paused.
        if (!paused.get() && lastLogStartMediaTimeMillis.get() + LOG_WINDOW_MILLIS > nextRequestTimeMillis) {
            postQoeEvent(lastLogStartMediaTimeMillis.get(), logSeq.getAndIncrement(), lastLogTimeMillis.get(), duration)
        }

        scheduleNextUpdate()
    }

    /**
     * Starts suspended when the app is not in the foreground; startTracking clears this.
     */
    private var trackingSuspended: AtomicBoolean = AtomicBoolean(!AppForegroundTracker.isForeground())
    private val listener = AppStateObserver.BackgroundStateListener {
        onTrackingSuspendedChanged(it)
    }

    init {
        Logger.d(LOG_TAG, "created")
    }

    fun generateSessionId(): String {
        // 16 random bytes encode to 22 URL-safe Base64 characters, with no padding and no line
        // breaks.
        val randomIdBytes = ByteArray(16)
        SecureRandom().nextBytes(randomIdBytes)

        return Base64.encodeToString(
            randomIdBytes,
            Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE
        )
    }

    /**
     * Does nothing until startTracking creates the handler, or after destroy; the delay is 0 while
     * the interval is still 0.
     */
    fun scheduleNextUpdate() {
        handler?.postDelayed(
            updateRunnable,
            updateIntervalSec.get() * MILLIS_PER_SECOND
        )
    }

    fun startTracking() {
        Logger.d(LOG_TAG, "startTracking")

        trackingSuspended.set(false)
        paused.set(false)

        // Removing before adding keeps repeated startTracking calls from registering the listener
        // twice.
        AppForegroundTracker.removeBackgroundListener(listener)
        AppForegroundTracker.addBackgroundListener(listener)

        if (updatePolicy == null) {
            Logger.i(LOG_TAG, "Empty QoE policy, will not start tracking")
            // destroy also unregisters the listener that was just added.
            destroy()
            return
        }

        // The handler is created once, so later calls only clear the flags and do not schedule a
        // second chain of runs.
        if (handler == null) {
            val handlerThread = HandlerThread("QoeEventTracker", Process.THREAD_PRIORITY_BACKGROUND).apply { start() }
            handler = Handler(handlerThread.looper)

            scheduleNextUpdate()
        }
    }

    fun stopUpdatePolicyAndSendEvent() {
        Logger.d(LOG_TAG, "stopUpdatePolicyAndSendEvent")
        // Only removes pending runs; no event is posted here, and the chain restarts only through
        // scheduleNextUpdate.
        handler?.removeCallbacks(updateRunnable)
    }

    fun trackingCompleteEvent() {
        Logger.d(LOG_TAG, "trackingCompleteEvent")
        postQoeEvent(lastLogStartMediaTimeMillis.get(), logSeq.getAndIncrement(), lastLogTimeMillis.get(), duration)
    }

    fun trackingPauseEvent() {
        Logger.d(LOG_TAG, "trackingPauseEvent")
        // The event is posted before paused is set; the runnable keeps rescheduling but posts
        // nothing until startTracking clears the flag.
        postQoeEvent(lastLogStartMediaTimeMillis.get(), logSeq.getAndIncrement(), lastLogTimeMillis.get(), duration)
        paused.set(true)
    }

    fun postQoeEvent(
        currentTimeMillis: Long,
        logSeq: Int,
        lastLogStartMediaTimeMillis: Long,
        durationMillis: Long
    ) {
        // Set on the caller's thread before posting, so it updates even when handler is null and
        // no request is sent.
        this.lastLogTimeMillis.set(currentTimeMillis)

        handler?.post {
            sendQoeEvent(currentTimeMillis, logSeq, lastLogStartMediaTimeMillis, durationMillis)
        }
    }

    fun getCookie(): String? {
        val cookieStringToSet = qoeTrackingInfo.cookieString
        // A blank cookie string falls back to the ad unit id, and a Cookie header is added only
        // when the result is not null.
        return if (cookieStringToSet.isBlank()) {
            InternalSdk.userProperties.adUnitId
        } else {
            cookieStringToSet
        }
    }

    /**
     * Runs on the handler thread. A failure while building the request yields null and nothing is
     * sent, failures during the call are swallowed, and the response is not read.
     */
    private fun sendQoeEvent(currentTimeMillis: Long, logSeq: Int, lastLogTimeMillis: Long, durationMillis: Long) {
        val qoeRequest = runCatching {
            HttpRequest.Builder()
                .method(HttpMethod.POST)
                .uri(Preconditions.checkNotNull(
                    HttpUrlBuilder.parseUrl(qoeTrackingInfo.hostString).addPathSegments(qoeTrackingInfo.path).toUri()
                ))
                .headers(Headers().apply {
                    put("Content-Type", CONTENT_TYPE_JSON)
                    getCookie()?.let { cookie -> put("Cookie", cookie) }
                })
                .body(
                    buildRequestBody(
                        currentTimeMillis = currentTimeMillis,
                        logSeq = logSeq,
                        lastLogStartMediaTimeMillis = lastLogTimeMillis,
                        durationMillis = durationMillis
                    )
                ).build()
        }.getOrNull()

        qoeRequest?.let {
            runCatching {
                AdCallClientFactory.newCall(it).execute()
                Logger.v(
                    LOG_TAG,
                    "Tried to send a QoE Event " +
                        "(current: $currentTimeMillis, log seq: $logSeq, last log send time: $lastLogTimeMillis, duration: $durationMillis)"
                )
            }
        }
    }

    fun buildRequestBody(
        currentTimeMillis: Long,
        logSeq: Int,
        lastLogStartMediaTimeMillis: Long,
        durationMillis: Long
    ): String {
        return JSONObject().apply {
            // The transmit time and the log end time are read when the body is built, not when the
            // event was posted.
            put(KEY_LOG_TRANSMIT_TIME, System.currentTimeMillis())
            put(KEY_LOG_VERSION, LOG_VERSION)
            put(KEY_LOG_SDK_VERSION, InternalSdk.sdkProperties.sdkVersion)

            // log data
            val logDataJsonArray = JSONArray().apply {
                put(JSONObject().apply {
                    // log item
                    put(KEY_LOG_ITEM, JSONObject().apply {
                        put(KEY_LOG_SEQ, logSeq)
                        put(KEY_LOG_START_TIME, startTimeMillis)
                        put(KEY_LOG_END_TIME, System.currentTimeMillis())
                        // The log and media sequence fields always carry the same value.
                        put(KEY_MEDIA_LOG_SEQ, logSeq)
                        // This receives the previous event's media position, and the end time
                        // below receives the current one.
                        put(KEY_MEDIA_START_TIME, lastLogStartMediaTimeMillis)
                        put(KEY_MEDIA_END_TIME, currentTimeMillis)
                    })
                    // tracking info
                    put(KEY_TRACKING_INFO, JSONObject().apply {
                        put(KEY_TRACKING_ID, tid)
                        put(KEY_SERVICE_ID, qoeTrackingInfo.serviceId)
                        put(KEY_OWNER_SERVICE_ID, qoeTrackingInfo.ownerServiceId)
                        put(KEY_TRACKING_START_TIME, startTimeMillis)
                    })
                    // media info
                    put(KEY_MEDIA_INFO, JSONObject().apply {
                        put(KEY_MEDIA_TYPE, MEDIA_TYPE_AD)
                        put(KEY_AD_TYPE, AD_TYPE_OUTSTREAM)
                        put(KEY_MEDIA_LENGTH, durationMillis)
                        put(KEY_MEDIA_ID, qoeTrackingInfo.creativeId)
                        put(KEY_LOOPING, false)
                    })
                    // player info
                    put(KEY_PLAYER_INFO, JSONObject().apply {
                        put(KEY_PLAYER_TYPE, PLAYER_TYPE_GLAD_AND)
                        put(KEY_PLAYER_VERSION, InternalSdk.sdkProperties.sdkVersion)
                        // Falls back to INTERNAL_UUID if reading the flag throws.
                        put(KEY_PLAYER_ID, runCatching { uuidFlag.value }.getOrDefault(INTERNAL_UUID))
                    })
                    // client info
                    put(KEY_CLIENT_INFO, JSONObject().apply {
                        put(KEY_CLIENT_ID, qoeTrackingInfo.clientId)
                        put(KEY_USER_AGENT, DeviceEnvironment.getUserAgent())
                        put(KEY_APP_ID, qoeTrackingInfo.appId)
                        put(KEY_APP_VERSION, AdsSdk.getAppProperties().getVersion())
                        put(KEY_VIEWER_INFO, qoeTrackingInfo.viewerInfo)
                    })
                })
            }
            put(KEY_LOG_DATA, logDataJsonArray)
        }.toString()
    }

    fun getPaused(): AtomicBoolean {
        return this.paused
    }

    fun setPaused(paused: AtomicBoolean) {
        this.paused = paused
    }

    fun getLastLogTime(): AtomicLong {
        return this.lastLogTimeMillis
    }

    fun setLastLogTime(lastLogTime: AtomicLong) {
        this.lastLogTimeMillis = lastLogTime
    }

    fun getLastLogStartMediaTime(): AtomicLong {
        return this.lastLogStartMediaTimeMillis
    }

    fun setLastLogStartMediaTime(lastLogStartMediaTime: AtomicLong) {
        this.lastLogStartMediaTimeMillis = lastLogStartMediaTime
    }

    fun getUpdateIntervalSec(): AtomicInteger {
        return this.updateIntervalSec
    }

    fun setUpdateIntervalSec(updateIntervalSec: AtomicInteger) {
        this.updateIntervalSec = updateIntervalSec
    }

    /**
     * Clearing handler makes later postQoeEvent and scheduleNextUpdate calls no-ops, and a later
     * startTracking would create a new thread.
     */
    fun destroy() {
        Logger.d(LOG_TAG, "destroy")
        handler?.removeCallbacks(updateRunnable)
        handler?.looper?.quitSafely()
        AppForegroundTracker.removeBackgroundListener(listener)
        handler = null
    }

    private fun onTrackingSuspendedChanged(suspended: Boolean) {
        // getAndSet returns the previous state, so only real transitions act; a repeated
        // background or foreground report is ignored.
        val isSuspended = trackingSuspended.getAndSet(suspended)

        if (isSuspended != suspended) {
            if (suspended) {
                stopUpdatePolicyAndSendEvent()
            } else {
                scheduleNextUpdate()
            }
        }
    }

    fun onVideoProgress(videoProgressUpdate: AdProgress) {
        val currentTimeMillis = videoProgressUpdate.currentPosition

        // Negative positions are ignored, and the last valid one is kept.
        if (currentTimeMillis >= 0) {
            lastLogStartMediaTimeMillis.set(currentTimeMillis)
        }
    }

    fun onPlaybackPositionChanged(positionMillis: Long) {
        // A position under LOG_WINDOW_MILLIS, for example 30 ms, is treated as a restart, so the
        // sequence, session id, times and interval are all reset.
        if (positionMillis < LOG_WINDOW_MILLIS) {
            logSeq.set(0)
            lastLogStartMediaTimeMillis.set(positionMillis)
            tid = generateSessionId()
            lastLogTimeMillis.set(0)
            updateIntervalSec.set(0)

            if (qoeTrackingInfo.timeTable.isNotEmpty()) {
                // addAll appends the full timeTable after any intervals not yet polled, and does
                // not clear the deque first.
                updatePolicy?.let { synchronized(it) { it.addAll(qoeTrackingInfo.timeTable) } }
            }
        }
    }

    fun getHandler(): Handler? {
        return this.handler
    }

    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    fun getQoeTrackingInfo(): QoeTrackingInfo {
        return this.qoeTrackingInfo
    }

    fun getUpdatePolicy(): ArrayDeque<Int>? {
        return this.updatePolicy
    }

    fun getUpdateRunnable(): Runnable {
        return this.updateRunnable
    }

    private companion object {
        const val KEY_LOG_TRANSMIT_TIME = "ltt"
        const val KEY_LOG_VERSION = "lv"
        const val KEY_LOG_SDK_VERSION = "lsv"
        const val KEY_LOG_DATA = "ld"
        const val KEY_LOG_ITEM = "li"
        const val KEY_LOG_SEQ = "lo"
        const val KEY_LOG_START_TIME = "lst"
        const val KEY_LOG_END_TIME = "let"
        const val KEY_MEDIA_LOG_SEQ = "mlo"
        const val KEY_MEDIA_START_TIME = "mst"
        const val KEY_MEDIA_END_TIME = "met"
        const val KEY_TRACKING_INFO = "ti"
        const val KEY_TRACKING_ID = "tid"
        const val KEY_SERVICE_ID = "sid"
        const val KEY_OWNER_SERVICE_ID = "osid"
        const val KEY_TRACKING_START_TIME = "tidgt"
        const val KEY_MEDIA_INFO = "mi"
        const val KEY_MEDIA_TYPE = "mt"
        const val KEY_AD_TYPE = "adt"
        const val KEY_MEDIA_LENGTH = "ml"
        const val KEY_MEDIA_ID = "mid"
        const val KEY_LOOPING = "l"
        const val KEY_PLAYER_INFO = "pi"
        const val KEY_PLAYER_TYPE = "pt"
        const val KEY_PLAYER_VERSION = "pv"
        const val KEY_PLAYER_ID = "pid"
        const val KEY_CLIENT_INFO = "cli"
        const val KEY_CLIENT_ID = "cid"
        const val KEY_USER_AGENT = "ua"
        const val KEY_APP_ID = "ai"
        const val KEY_APP_VERSION = "av"
        const val KEY_VIEWER_INFO = "vi"

        const val LOG_VERSION = 1
        const val MEDIA_TYPE_AD = "AD"
        const val AD_TYPE_OUTSTREAM = "OUTSTREAM"
        const val PLAYER_TYPE_GLAD_AND = "glad_and"

        /**
         * Generated once for the companion object, so it is shared by every tracker in the
         * process.
         */
        val INTERNAL_UUID = UUID.randomUUID().toString()

        val LOG_TAG = QoeEventTracker::class.java.simpleName
        const val LOG_WINDOW_MILLIS = 50L
        const val NNB_COOKIE_NAME = "NNB"

        const val MILLIS_PER_SECOND = 1000L
        const val CONTENT_TYPE_JSON = "application/json; charset=UTF-8"
        val uuidFlag = FlagSpec.stringFlag("com.naver.gfpsdk.INTERNAL_UUID_QOE", INTERNAL_UUID, 2, 1)
    }
}

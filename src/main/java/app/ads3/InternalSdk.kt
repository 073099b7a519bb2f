/*
 * Starts the ad SDK once and then runs an initialization that reuses a cached provider response
 * from a file, or fetches a new one from the server. start or requestInitialization first calls
 * startSdk, which sets the application context, preferences and crash report options, and requires
 * a publisher code. requestInitialization then queues listeners while an attempt is running, or
 * launches initialize. initialize loads the cache on a background task, resolves it into an
 * InitResult, and hands it to onInitCompleted. onInitCompleted records the outcome, notifies and
 * clears the queued listeners, and initializes the providers.
 */
package app.ads3

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import ads.core.AdConfigProvider
import ads.startup.FileCache
import com.naver.gfpsdk.mediation.ProviderConfiguration
import ads.core.BuildInfo
import initializer.Initializer
import ads.util.Logger
import initializer.ReportOptions
import app.util.PropertyDelegate
import event.Event
import event.EventHub
import java.util.concurrent.CopyOnWriteArrayList
import lifecycle.LifecycleEvent
import app.network.ServerException
import org.json.JSONObject
import ad.config.AdConfigBuilder
import tasks.Deferred
import tasks.Tasks
import tasks.continueWith
import tasks.onComplete

object InternalSdk {
  /**
   * Read under the object's lock, so it sees the value that onInitCompleted writes under the same
   * lock.
   */
  val isInitialized
    get() = synchronized(this) { initialized }
  val isStarted
    get() = started

  fun clearCachedResponse() {
    Logger.info(logTag, "Remove cached init response.")
    // The delete is queued on a background task, so this returns before the file is gone.
    Tasks.submitToBackground { FileCache.deleteFile(KEY_CACHED_INIT_RSP) }
  }

  /**
   * Uses the loaded response only if the load task has completed and the response was written for
   * the current SDK version. For example, a file cached under version A with version B running
   * falls through to a blocking server fetch. A completed task whose result is null also leads to
   * a fetch.
   */
  fun resolveInitResult(initResValue: Deferred<*>): InitResult {
    val cachedResponse =
            if (initResValue.isComplete) initResValue.result as ProviderDataHolder? else null
    val sdkVersion = sdkProperties.sdkVersion

    return if (cachedResponse != null && cachedResponse.sdkVersion == sdkVersion) {
      // false marks this as a cached result, so createSuccessResult does not write it back to the
      // file.
      createSuccessResult(cachedResponse, false)
    } else {
      fetchInitResult(sdkVersion)
    }
  }

  private fun onInitCompleted(context: Context, initResultValue: Deferred<InitResult>) {
    // An exception from reading the deferred result, or a null result, becomes a generic failure
    // result.
    val result = runCatching<InitResult> { initResultValue.result }.getOrNull()
            ?: createFailureResult("Failed to initialization.")
    // Only a successful run sets `initialized`. After a failure, the next requestInitialization
    // starts a new attempt.
    // Each listener is notified once. Listeners that arrive later are handled by the `initialized`
    // branch in requestInitialization.
    val toNotify = synchronized(this) {
      initialized = result.isSuccessful()
      initializing = false
      listeners.toList().also { listeners.clear() }
    }
    toNotify.forEach { listener ->
      listener.onInitializationComplete(result)
    }

    // Runs after the listeners are notified, whether or not initialization succeeded.
    ProviderRegistry.initializeProviders(context)
  }

  fun initialize(context: Context) {
    val publisherCdValue = GfpConfigKeys.PUBLISHER_CD.getValue()
    // The cast throws if the value is absent or is not a String.
    val serviceCdValue = GfpConfigKeys.SERVICE_CD.getValue() as String
    val event : Map<String, Any?> = mapOf(
            "publisherCd" to publisherCdValue,
            "serviceCd" to if (serviceCdValue.length <= 0) null else serviceCdValue
            )
    sendEvent("sdk.initialize", event)
            // The cache load, the possible fetch and the completion handler run as one chain, so
            // this returns right after queuing it.
            Tasks.submitToBackground {
              loadCachedResponse()
            }.continueWith {
              resolveInitResult(it)
            }.onComplete { result ->
              onInitCompleted(context, result)
            }
  }

  /**
   * Stores the caller's user id, event hub and callback, then has the callback ignore the listed
   * fragment lifecycle events.
   */
  fun start(
    context: Context,
    userId: String,
    eventHub: EventHub,
    initializerListener: Initializer.Callback
  ) {
    // Set before startSdk, because its sdk.startup event carries userId and is published through
    // eventHub.
    this.userId = userId
    this.eventHub = eventHub
    this.initializerListener = initializerListener
    initializerListener.applyIgnoredFragmentStates(
            setOf(
                    LifecycleEvent.ATTACHED,
                    LifecycleEvent.SAVE_INSTANCE_STATE,
                    LifecycleEvent.VIEW_CREATED,
                    LifecycleEvent.STARTED,
                    LifecycleEvent.RESUMED,
                    LifecycleEvent.PAUSED,
                    LifecycleEvent.STOPPED,
                    LifecycleEvent.VIEW_DESTROYED,
                    LifecycleEvent.DETACHED
            ))
    synchronized(this) {
      startSdk(context)

      if (GfpConfigKeys.AUTO_INIT.getValue() as Boolean) {
        // applicationContext has just been set by startSdk; reading it earlier would throw because
        // it is lateinit.
        requestInitialization(applicationContext)
      }
    }
  }

  fun requestInitialization(
    context: Context,
    delegate: AdConfigProvider.InitializationListener? = null
  ) {
    synchronized(this) {
      // If start was never called, eventHub is still null, so the sdk.startup event from startSdk
      // is not published.
      if (!started) {
        Logger.debug(logTag, "InternalGfpSdk is not started.")
        startSdk(context)
      }
      when {
        // A running attempt already exists, so the delegate waits in listeners until
        // onInitCompleted drains them.
        initializing -> delegate?.let {
          listeners += it
        }

        // Answers at once with a new success result, without running initialization again.
        initialized -> delegate?.onInitializationComplete(InitResult(true, "GFP SDK is initialized."))

        else -> {
          // Set before initialize, so a concurrent caller joins the queue instead of launching a
          // second attempt.
          initializing = true
          delegate?.let {
            listeners += it
          }
          initialize(context)
        }
      }
    }
  }

  @JvmStatic
  fun logEvent(category: String, data: Map<String, Any>) {
    sendEvent(category, data)
  }

  fun sendEvent(category: String, data: Map<String, Any?>, message: String = "") {
    // Events are dropped while no event hub is set.
    eventHub?.publish(Event("gfp", category, data, message))
  }

  fun invalidateCache(config: Config?) {
    // Keeps the cache only when the config carries a positive timestamp equal to the one recorded
    // from the last successful response. For example, lastTimestamp 0 (no success yet) with a
    // config value of 500 deletes the file.
    if (config == null || config.sdkInitLastUpdateMillis <= 0 || lastTimestamp != config.sdkInitLastUpdateMillis) {
      clearCachedResponse()
    }
  }

  /**
   * Runs its body only once. started is set last, so a failed publisher check leaves it false and
   * the next call tries again.
   */
  fun startSdk(context: Context) {
    if (!started) {
      sendEvent("sdk.startup", mapOf(
              "userId" to userId
      ))

      // Falls back to the given context when it has no application context.
      applicationContext = context.applicationContext ?: context
      nacPreferences =
              applicationContext.getSharedPreferences(
                      "com.naver.gfpsdk.nac", Context.MODE_PRIVATE)
      // Builds a summary such as {"A": "1.2", "B": "-"}, where B has no SDK version.
      val providersInfoString = ProviderRegistry.configurations.joinToString(", ", "{", "}") {
        ProviderSummary.format(it)
      }
      val isCrashDetectorEnabled = GfpConfigKeys.CRASH_DETECTOR_ENABLED.getValue() as Boolean

      if (isCrashDetectorEnabled) {
        val autoInit = GfpConfigKeys.AUTO_INIT.getValue() as Boolean
        val token = GfpConfigKeys.NELO_TEXT_TOKEN.getValue() as String

        // Built only when crash detection is enabled. createSuccessResult may later set it back to
        // null.
        sdkConfig =
                ReportOptions(
                        token,
                        sdkProperties.sdkVersion,
                        setOf("com.naver.gfpsdk.", "com.iab.omid.library.navercorp."),
                        mapOf(
                                "gfpPhase" to BuildInfo.buildType,
                                "availableProviders" to providersInfoString,
                                "autoInit" to autoInit.toString()))
      }
      val publisherCd = (GfpConfigKeys.PUBLISHER_CD.getValue() as CharSequence?)
      // Throws IllegalStateException when the publisher code is null, empty or blank.
      check(!publisherCd.isNullOrBlank()) {
        "com.naver.gfpsdk.PUBLISHER_CD metadata must have a string value."
      }
      started = true
    }
  }

  fun cacheResponse(initResponse: ProviderDataHolder) {
    Logger.info(logTag, "Cache init response.")
    Tasks.submitToBackground {
      // A failed write is only logged. The next start then finds no cache, or the earlier one, and
      // fetches again if versions differ.
      val isSuccessful = FileCache.writeFile(KEY_CACHED_INIT_RSP, initResponse.serialize())

      if (!isSuccessful) {
        Logger.warn(logTag, "Error while caching initialization response.")
      }
    }
  }

  fun loadCachedResponse(): ProviderDataHolder? =
          ProviderDataHolder.deserialize(FileCache.getFile(KEY_CACHED_INIT_RSP)?.let(FileCache::readFileText))

  fun createFailureResult(message: String): InitResult {
    // Every failure also publishes an sdk.initialize.failure event.
    sendEvent("sdk.initialize.failure", mapOf("message" to message))
    return InitResult(false, message)
  }

  fun createSuccessResult(response: ProviderDataHolder, isApiResult: Boolean): InitResult {
    val it = response.failure
    // A response that carries a failure becomes a failure result, for example "Bad request.
    // [400]". Nothing is cached or applied in that case.
    if (it != null) {
      return createFailureResult("${it.message}. [${it.code}]")
    }
    // Recorded here so that invalidateCache can compare it against later configs.
    lastTimestamp = response.lastTimestamp
    if (isApiResult) {
      cacheResponse(response)
    }
    // Crash reporting stays on unless the response turns it off
    val crashReportEnabled = response.crashReport?.enabled ?: true
    val providers = JSONObject()
    for (provider in response.providers) {
      // Maps each provider type to its init place id. A repeated type keeps the last value.
      providers.put(provider.type, provider.initPlaceId)
    }
    sendEvent("sdk.initialize.success", mapOf(
            "isApiResult" to isApiResult,
            "providers" to providers,
            "crashReportEnable" to crashReportEnabled,
            "lastTimestamp" to response.lastTimestamp,
            "nac" to response.nac))
    // Tells the callback whether crash detection stays on, through a Bundle extra.
    initializerListener?.let { listener ->
      val bundle = Bundle()
      bundle.putBoolean("com.naver.gfpsdk.CRASH_DETECTOR_ENABLED", crashReportEnabled)
      listener.handleExtras(bundle)
    }
    if (!crashReportEnabled) {
      // Once cleared, sdkConfigValue returns null. startSdk does not rebuild it after the first
      // start.
      sdkConfig = null
    }
    // Needs startSdk to have run first, because nacPreferences is lateinit.
    nacPreferences.edit().putString("nac", response.nac).apply()
    ProviderRegistry.disableProviders(response.disabledProviders)
    ProviderRegistry.setProviderData(response.providers)
    return InitResult(true, "GFP SDK is initialized.")
  }

  fun fetchInitResult(sdkVersion: String): InitResult {

    try {
      val initRequest = AdRequests.newDefaultRequest()
      // Stamps the response with the running SDK version so that resolveInitResult accepts it from
      // the cache next time.
      val initResponse = initRequest.client().execute().copy(sdkVersion = sdkVersion)
      return createSuccessResult(initResponse, true)
    } catch (t: Throwable) {
      // A ServerException reports only its code. Other errors use their message, and a null
      // message falls back to the default text.
      val message = if (t is ServerException) "Server returned an error. [${t.code}]" else t.message

      return createFailureResult(message ?: "Failed to initialization.")
    }
  }

  class InitResult(private val success: Boolean, private val message: String) :
          AdConfigProvider.InitializationResult {

    override fun isSuccessful(): Boolean {
      return success
    }

    override fun getMessage(): String {
      return message
    }
  }

  /**
   * The same file key is used by clearCachedResponse, cacheResponse and loadCachedResponse.
   */
  private const val KEY_CACHED_INIT_RSP = "gfp_init_response"
  lateinit var applicationContext: Context
  private var userId: String? = null
  private var eventHub: EventHub? = null
  private var initializerListener: Initializer.Callback? = null
  /**
   * Set by requestInitialization and cleared by onInitCompleted, both under the object's lock.
   */
  private var initializing = false
  private var initialized = false
  /**
   * Stays 0 until a response succeeds, so invalidateCache clears the cache before any success.
   */
  private var lastTimestamp = 0L
  private var sdkConfig: ReportOptions? = null
  private lateinit var nacPreferences: SharedPreferences
  private val userPropertiesDelegate = PropertyDelegate(AdRequest2.create())
  var userProperties by userPropertiesDelegate
  private val sdkPropertiesDelegate = PropertyDelegate(AdConfigBuilder().build())
  val sdkProperties by sdkPropertiesDelegate
  var initStateCache = InitStateCache()
    private set

  private val logTag = InternalSdk::class.java.simpleName
  private var started = false
  /**
   * Filled by requestInitialization and copied then cleared by onInitCompleted, so each listener
   * is called at most once.
   */
  private val listeners = CopyOnWriteArrayList<AdConfigProvider.InitializationListener>()

  val nacPrefs
    get() = nacPreferences
  val sdkConfigValue
    get() = sdkConfig

  private object ProviderSummary {
    /**
     * Formats one provider as "NAME": "version", with "-" when the version is null.
     */
    fun format(config: ProviderConfiguration) =
            """"${config.providerType.name}": "${config.sdkVersion ?: "-"}""""
  }
}

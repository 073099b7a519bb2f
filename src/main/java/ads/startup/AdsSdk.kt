/*
 * Holds the SDK's process-wide startup state: a single initialize call stores the application
 * context, loads app properties, and starts consent, ad id, flag, error reporting and ad setup in
 * a fixed order. Later getters serve cached values. Ad id info and device properties start as
 * defaults, and fetchAdIdInfo and getDeviceProperties overwrite them.
 */
package ads.startup

import android.app.Activity
import android.content.Context
import consent.ConsentStrings
import info.AdIdInfo
import info.AppInfo
import info.DeviceProperties
import tasks.Deferred
import tasks.TaskCompleter
import tasks.continueWith
import java.util.concurrent.atomic.AtomicBoolean

object AdsSdk {
    private val initialized = AtomicBoolean(false)

    private lateinit var applicationContext: Context
    private var adIdInfo: AdIdInfo = AdIdInfo.DEFAULT
    private var appProperties: AppInfo = Analytics()

    private var deviceProperties: DeviceProperties = DefaultDeviceProperties()

    fun initialize(context: Context) {
        // compareAndSet lets only the first call proceed; later or concurrent calls return at once
        // without reinitializing anything.
        if (!initialized.compareAndSet(false, true)) return
        applicationContext = context
        appProperties = Analytics.fromContext(applicationContext)
        ConsentStrings.initialize(context)
        // initialized is already true here, so this call goes to AdIdProvider instead of returning
        // the completed default.
        fetchAdIdInfo()
        NasFlags.initialize(context)
        NeloErrorReporter.init(applicationContext)
        // This runs after NasFlags.initialize because it reads userIdFlag.
        AdsInitializer.initialize(applicationContext, NasFlags.userIdFlag.value, NeloErrorReporter.Breadcrumbs.recorder())
    }

    fun getApplicationContext(): Context? =
        if (::applicationContext.isInitialized) applicationContext else null

    fun getCurrentActivity(): Activity? = NeloErrorReporter.getCrashCollector()?.getActivity()

    fun resetState() {
        NeloErrorReporter.closeClosables()
    }

    /**
     * Before initialize, returns an already completed default and leaves adIdInfo unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchAdIdInfo(): Deferred<AdIdInfo> = if (!initialized.get()) {
        val completer = TaskCompleter()
        completer.succeed(AdIdInfo.DEFAULT)
        completer.deferred as Deferred<AdIdInfo>
    } else {
        // On success with a non-null result the cached adIdInfo is replaced; on failure or a null
        // result the previously cached value, AdIdInfo.DEFAULT at first, is returned.
        AdIdProvider.fetchAdIdInfo(applicationContext).continueWith { deferred ->
            if (deferred.isSuccessful()) {
                (deferred.result as AdIdInfo?)?.let { adIdInfo = it }
            }
            adIdInfo
        }
    }

    fun getAppProperties(): AppInfo = appProperties

    fun getAdIdInfo(): AdIdInfo = adIdInfo

    fun getDeviceProperties(): DeviceProperties {
        // With a context the properties are rebuilt on every call and cached; without one the last
        // cached or default instance is returned.
        return getApplicationContext()?.let { context ->
            DefaultDeviceProperties.fromContext(context).also { deviceProperties = it }
        } ?: deviceProperties
    }

    fun getUserAgent(): String {
        // This reads the lateinit context directly, so initialize must have run first.
        return AdsInitializer.resolveUserAgent(applicationContext)
    }
}

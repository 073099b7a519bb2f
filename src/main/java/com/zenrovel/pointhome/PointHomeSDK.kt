package com.zenrovel.pointhome

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.provider.Settings.Secure
import com.zenrovel.pointhome.core.network.BuildType
import com.zenrovel.pointhome.core.network.Settings
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.metaDataValue
import com.zenrovel.pointhome.network.entity.DAUFunction
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * SDK state shared by the point home views: the application context, the service keys read from
 * the host's manifest meta-data, who opened the dashboard last, and the activity lifecycle events
 * that the sliders registered with register() receive.
 */
@SuppressLint("StaticFieldLeak")
object PointHomeSDK {
    private const val TAG = "[PointHomeSDK]"

    enum class CallResource { NATIVE, BUTTON, WEB }

    enum class LifecycleEvent { ON_CREATED, ON_STARTED, ON_RESUMED, ON_PAUSED, ON_STOPPED, ON_DESTROYED }

    interface SdkLifecycleObserver {
        fun onLifecycleEvent(event: LifecycleEvent)
    }

    /** Receives the "iframe" and "system" events that the point home page sends to the host. */
    interface WebEventListener {
        fun onIframeEvent(parameter: String)
        fun onSystemEvent(parameter: String)
    }

    lateinit var appContext: Context
        internal set

    var androidID: String = ""
        internal set

    /** Turns on LogTracer output and WebView debugging (meta-data BuildType.CONFIG_LOG_TRACE). */
    var logTraceValue: Boolean = false

    /** Registers point home WebViews with the ad SDK (meta-data BuildType.CONFIG_NAM). */
    var namValue: Boolean = false

    /** Develop mode sends the test app ID (see PointHomeServiceData.appID). */
    var setDevelopMode: Boolean = false

    var widgetCustomData: String = ""

    var webEventListener: WebEventListener? = null

    /** Who opened the dashboard last; reported to DashboardStateListener on open and close. */
    internal var caller: CallResource? = null

    /** The service keys read by initialize(); null until then or when the manifest has none. */
    internal var serviceData: PointHomeServiceData? = null
        private set
    private val observers = HashMap<Activity, MutableList<SdkLifecycleObserver>>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun setCaller(callResource: CallResource) {
        caller = callResource
    }

    /**
     * Reads the service keys once and starts the daily DAU report. Later calls return the same
     * service data; null when the host's manifest names no app ID.
     */
    @Synchronized
    internal fun initialize(context: Context): PointHomeServiceData? {
        serviceData?.let { return it }
        val application = context.applicationContext as Application
        appContext = application
        androidID = Secure.getString(application.contentResolver, Secure.ANDROID_ID) ?: ""
        logTraceValue = metaDataValue(application, BuildType.CONFIG_LOG_TRACE.value) == "true"
        namValue = metaDataValue(application, BuildType.CONFIG_NAM.value) == "true"
        setDevelopMode = metaDataValue(application, BuildType.CONFIG_DEVELOP.value) == "true"
        val appID = metaDataValue(application, BuildType.CONFIG_APP_ID.value)
        val appSecret = metaDataValue(application, BuildType.CONFIG_APP_SECRET.value)
        if (appID.isNullOrEmpty() || appSecret.isNullOrEmpty()) {
            LogTracer.e { "$TAG app ID or secret missing from the manifest meta-data" }
            return null
        }
        Settings.retrieveProperties(application)
        application.registerActivityLifecycleCallbacks(ActivityCallbacks)
        val data = PointHomeServiceData(originAppID = appID, appSecret = appSecret)
        PrefRepository.Account(data.appID).apply {
            if (needMigration) migrationRequest()
        }
        serviceData = data
        scope.launch {
            try {
                DAUFunction.requestDAUSettings(data)
            } catch (e: Exception) {
                LogTracer.e { "$TAG DAU report failed: ${e.message}" }
            }
        }
        return data
    }

    fun register(activity: Activity, observer: SdkLifecycleObserver) {
        synchronized(observers) {
            observers.getOrPut(activity) { mutableListOf() }.add(observer)
        }
    }

    fun unregister(activity: Activity, observer: SdkLifecycleObserver) {
        synchronized(observers) {
            observers[activity]?.let {
                it.remove(observer)
                if (it.isEmpty()) observers.remove(activity)
            }
        }
    }

    fun webRequestIframeEvent(parameter: String) {
        LogTracer.d { "$TAG iframe event: $parameter" }
        webEventListener?.onIframeEvent(parameter)
    }

    fun webRequestSystemEvent(parameter: String) {
        LogTracer.d { "$TAG system event: $parameter" }
        webEventListener?.onSystemEvent(parameter)
    }

    private fun dispatch(activity: Activity, event: LifecycleEvent) {
        // A copy, since ON_DESTROYED observers unregister themselves while being told.
        val targets = synchronized(observers) { observers[activity]?.toList() } ?: return
        targets.forEach { it.onLifecycleEvent(event) }
    }

    private object ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = dispatch(activity, LifecycleEvent.ON_CREATED)
        override fun onActivityStarted(activity: Activity) = dispatch(activity, LifecycleEvent.ON_STARTED)
        override fun onActivityResumed(activity: Activity) = dispatch(activity, LifecycleEvent.ON_RESUMED)
        override fun onActivityPaused(activity: Activity) = dispatch(activity, LifecycleEvent.ON_PAUSED)
        override fun onActivityStopped(activity: Activity) = dispatch(activity, LifecycleEvent.ON_STOPPED)
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = dispatch(activity, LifecycleEvent.ON_DESTROYED)
    }
}

/*
 * Tries a list of interstitial ad placements one after another until one loads. The properties are
 * queued in list order at construction. Each request or non-blocked failure takes the next
 * property, builds a loader for its unit type and asks it to load, while a main-thread timeout
 * guards each attempt. Loader events come back through the loader callback methods here, which
 * stop the timeout and pass the event to the outer callback only while the owning activity is
 * alive. A blocked error clears the queue and ends the chain, and an empty queue is reported as
 * NOT_EXISTS_QUEUE.
 */
package com.zenrovel.adcash.platform.provider.admixer.interstitialad

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.zenrovel.adcash.platform.library.extension.isAlive
import com.zenrovel.adcash.platform.provider.admixer.AMsspErrorUnit
import com.zenrovel.adcash.platform.provider.admixer.Settings
import com.zenrovel.adcash.platform.provider.admixer.interstitialad.loader.AMsspInterstitialBoxLoader
import com.zenrovel.adcash.platform.provider.admixer.interstitialad.loader.AMsspInterstitialLoader
import com.zenrovel.adcash.platform.provider.admixer.interstitialad.loader.AMsspInterstitialLoaderBase
import com.zenrovel.adcash.platform.provider.admixer.interstitialad.loader.AMsspInterstitialLoaderCallback
import com.zenrovel.adcash.platform.provider.admixer.interstitialad.loader.AMsspInterstitialNativeLoader
import com.zenrovel.adcash.platform.provider.admixer.interstitialad.loader.AMsspInterstitialRewardVideoLoader
import com.zenrovel.adcash.platform.provider.admixer.interstitialad.loader.AMsspInterstitialVideoLoader
import com.zenrovel.adcash.platform.provider.basement.AdsviserAgeVerifier
import com.zenrovel.adcash.platform.provider.basement.AdsviserError
import com.zenrovel.adcash.platform.provider.basement.interstitialad.AdsviserInterstitial
import com.zenrovel.adcash.platform.provider.basement.interstitialad.AdsviserInterstitialCallback
import com.zenrovel.adcash.platform.provider.basement.interstitialad.AdsviserInterstitialLoaderBase
import com.zenrovel.adcash.platform.provider.basement.interstitialad.AdsviserInterstitialProperty
import com.zenrovel.adcash.platform.provider.basement.interstitialad.AdsviserInterstitialUnit
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Queue

class AMsspInterstitial(
    private val ownerActivity: Activity,
    private val placementAppKey: String,
    private val properties: List<AdsviserInterstitialProperty>,
    private val placementTimeout: Long,
    private val ageVerifier: AdsviserAgeVerifier,
    private val mediationExtra: HashMap<String, Any>? = null,
    private val callback: AdsviserInterstitialCallback,
) : AdsviserInterstitial(), AMsspInterstitialLoaderCallback {

    private val sourceName = "AMsspInterstitial"
    /**
     * Pending placements, in priority order. poll removes from the head and nothing adds back, so
     * each property is tried at most once per instance.
     */
    private val loaderQueues: Queue<AdsviserInterstitialProperty> = LinkedList()
    /**
     * Checked before every forward or poll, so nothing reaches the outer callback once the
     * activity is gone.
     */
    private val weakActivity = WeakReference(ownerActivity)
    /**
     * Captured once, so it stays the configured count even as the queue drains.
     */
    private val propertySize = properties.size
    private var currentLoader: AdsviserInterstitialLoaderBase? = null

    /**
     * Bound to the main looper and ignores messages. It exists only to run timeoutRunnable through
     * postDelayed, so the timeout fires on the main thread.
     */
    private class LeakHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) = Unit
    }

    private val leakHandler = LeakHandler()

    // Gives up on the current loader when it does not answer in time and moves on to the next placement.
    private val timeoutRunnable = Runnable {
        Settings.printout.info(null, sourceName) { "onTimeout { loader: ${currentLoader?.loaderName}, timeout: $placementTimeout }" }
        // The stalled loader is destroyed and cleared before the next placement is tried.
        currentLoader?.onDestroy()
        currentLoader = null
        weakActivity?.let {
            val ownerActivity = it.get()
            // If the activity is gone, the chain stops here silently, and the outer callback gets
            // neither a failure nor a load.
            if (ownerActivity != null && ownerActivity.isAlive()) {
                this@AMsspInterstitial.poll()
            }
        }
    }

    /**
     * List order becomes try order. For example, [A, B, C] tries A first and C last.
     */
    init {
        properties.forEach {
            loaderQueues.add(it)
        }
        Settings.printout.info(null, sourceName) { "init:makeQueue { queueCount: ${loaderQueues.size}, queue: ${loaderQueues} }" }
    }

    /**
     * Reports the configured count, not what remains in the queue.
     */
    override fun getPropertySize(): Int = propertySize

    override fun onClicked() {
        Settings.printout.info(null, sourceName) { "onClicked { loader: ${currentLoader?.loaderName} }" }
        weakActivity?.let {
            val ownerActivity = it.get()
            if (ownerActivity != null && ownerActivity.isAlive()) {
                callback.onClicked()
            }
        }
    }

    /**
     * The loader's close is forwarded as onComplete, carrying whether the ad finished.
     */
    override fun onClosed(isCompleted: Boolean) {
        Settings.printout.info(null, sourceName) { "onClosed { loader: ${currentLoader?.loaderName}, isComplete: $isCompleted }" }
        weakActivity?.let {
            val ownerActivity = it.get()
            if (ownerActivity != null && ownerActivity.isAlive()) {
                callback.onComplete(isCompleted)
            }
        }
    }

    /**
     * The loader is destroyed and any pending timeout removed, whether or not the activity is
     * still alive. Exceptions from it are logged and not rethrown.
     */
    override fun onDestroy() {
        stopTimeout()
        try {
            currentLoader?.onDestroy()
        } catch (exception: Throwable) {
            Settings.printout.error(null, sourceName) { "onDestroy::exception '${exception}'" }
        }
        currentLoader = null
    }

    /**
     * The timeout is stopped first, so a pending timeout cannot poll a second time for the same
     * failure.
     */
    override fun onFailed(error: AdsviserError) {
        Settings.printout.info(null, sourceName) { "onFailed { loader: ${currentLoader?.loaderName}, error: $error }" }
        stopTimeout()
        weakActivity?.let {
            val ownerActivity = it.get()
            if (ownerActivity != null && ownerActivity.isAlive()) {
                // A blocked error ends the whole chain. With [A, B, C], if A fails normally then B
                // is tried, and if B is blocked the queue is cleared, C is never tried and BLOCKED
                // is reported.
                if (error.isBlocked()) {
                    currentLoader?.onDestroy()
                    currentLoader = null
                    loaderQueues.clear()
                    this@AMsspInterstitial.callback.onFailed(AMsspErrorUnit.of(AMsspErrorUnit.BLOCKED))
                } else {
                    // Any other error drops this loader and moves on to the next queued property.
                    this@AMsspInterstitial.currentLoader?.onDestroy()
                    this@AMsspInterstitial.currentLoader = null
                    this@AMsspInterstitial.poll()
                }
            }
        }
    }

    /**
     * On success the current loader stays set and is handed to the outer callback, which receives
     * the loader object itself.
     */
    override fun onLoaded(unitType: AdsviserInterstitialUnit, networkUnitName: String) {
        stopTimeout()
        weakActivity?.let {
            val ownerActivity = it.get()
            if (ownerActivity != null && ownerActivity.isAlive()) {
                this@AMsspInterstitial.currentLoader?.let {
                    Settings.printout.info(null, sourceName) { "onLoaded { loader: ${it.loaderName}, unitType: ${unitType.name}, network: $networkUnitName }" }
                    this@AMsspInterstitial.callback.onLoaded(it, unitType, networkUnitName)
                } ?: run {
                    this@AMsspInterstitial.poll()
                }
            }
        }
    }

    override fun onOpened() {
        Settings.printout.info(null, sourceName) { "onOpened { loader: ${currentLoader?.loaderName} }" }
        // Opening also stops the timeout, so a slow open cannot trigger a move to another
        // placement.
        stopTimeout()
        weakActivity?.let {
            val ownerActivity = it.get()
            if (ownerActivity != null && ownerActivity.isAlive()) {
                callback.onOpened()
            }
        }
    }

    /**
     * Pause and resume go to the current loader only while the activity is alive. Exceptions are
     * logged and not rethrown.
     */
    override fun onPause() {
        weakActivity?.let {
            val ownerActivity = it.get()
            if (ownerActivity != null && ownerActivity.isAlive()) {
                try {
                    currentLoader?.onPause()
                } catch (exception: Throwable) {
                    Settings.printout.error(null, sourceName) { "onPause::exception '${exception}'" }
                }
            }
        }
    }

    override fun onResume() {
        weakActivity?.let {
            val ownerActivity = it.get()
            if (ownerActivity != null && ownerActivity.isAlive()) {
                try {
                    currentLoader?.onResume()
                } catch (exception: Throwable) {
                    Settings.printout.error(null, sourceName) { "onResume::exception '${exception}'" }
                }
            }
        }
    }

    /**
     * Starts the chain. Calling it again after the queue has drained reports NOT_EXISTS_QUEUE.
     */
    override fun requestAD() {
        weakActivity?.let {
            val ownerActivity = it.get()
            if (ownerActivity != null && ownerActivity.isAlive()) {
                poll()
            }
        }
    }

    /**
     * Returns null when the activity is gone or the unit type matches none of the handled cases.
     * Only the video loader gets videoInterval, and only the two video loaders get mediationExtra.
     */
    private fun loaderFactory(property: AdsviserInterstitialProperty): AMsspInterstitialLoaderBase? {
        weakActivity.get()?.let let1@{
            if (it.isAlive().not()) return@let1
            return when (property.unitType) {
                AdsviserInterstitialUnit.INTERSTITIAL -> {
                    AMsspInterstitialLoader(ownerActivity, placementAppKey, property.placementID, this@AMsspInterstitial)
                }
                AdsviserInterstitialUnit.INTERSTITIAL_NATIVE -> {
                    AMsspInterstitialNativeLoader(ownerActivity, placementAppKey, property.placementID, this@AMsspInterstitial)
                }
                AdsviserInterstitialUnit.INTERSTITIAL_BOX -> {
                    AMsspInterstitialBoxLoader(ownerActivity, placementAppKey, property.placementID, this@AMsspInterstitial)
                }
                AdsviserInterstitialUnit.INTERSTITIAL_VIDEO -> {
                    AMsspInterstitialVideoLoader(
                        ownerActivity, placementAppKey, property.placementID, property.videoInterval, mediationExtra, this@AMsspInterstitial
                    )
                }
                AdsviserInterstitialUnit.INTERSTITIAL_REWARD_VIDEO -> {
                    AMsspInterstitialRewardVideoLoader(ownerActivity, placementAppKey, property.placementID, mediationExtra, this@AMsspInterstitial)
                }
                else -> return null
            }
        }
        // Reached when the weak reference is already empty or the activity is not alive.
        return null
    }

    /**
     * Takes one property per call and starts its load. Results arrive later through onLoaded or
     * onFailed, or through the timeout.
     */
    private fun poll() {
        weakActivity?.let let1@{ weakReference ->
            weakReference.get()?.let let2@{
                if (it.isAlive().not()) return@let2
                // Age is checked before dequeuing, so no property is consumed and no timeout is
                // started. A later requestAD can resume from the same place.
                if (ageVerifier.isVerified().not()) {
                    callback.onNeedAgeVerification()
                    return
                }
                loaderQueues.poll()?.let {
                    Settings.printout.info(null, sourceName) { "poll { type: ${it.unitType.name}, q-count: ${loaderQueues.size}, pid: ${it.placementID}, v-interval: ${it.videoInterval} }" }
                    // The timeout starts before the loader is built. If loaderFactory returns
                    // null, requestLoad is skipped, and only the timeout moves the chain on after
                    // placementTimeout milliseconds.
                    startTimeout()
                    currentLoader = loaderFactory(it)
                    currentLoader?.requestLoad()
                } ?: run {
                    Settings.printout.info(null, sourceName) { "poll { queue is empty }" }
                    // The queue is empty, so any pending timeout is cancelled before the final
                    // failure is reported.
                    stopTimeout()
                    callback.onFailed(AMsspErrorUnit.of(AMsspErrorUnit.NOT_EXISTS_QUEUE))
                }
            }
        }
    }

    /**
     * Any earlier pending timeout is removed first, so at most one timeout for this instance is
     * queued at a time.
     */
    private fun startTimeout() {
        runCatching {
            leakHandler.removeCallbacks(timeoutRunnable)
        }.onFailure {
            Settings.printout.error(it, sourceName) { "startTimeout::exception" }
        }
        Settings.printout.info(null, sourceName) { "startTimeout 'LeakHandler started($placementTimeout)'" }
        leakHandler.postDelayed(timeoutRunnable, placementTimeout)
    }

    /**
     * Removing callbacks when none are pending does nothing, so the callback methods call this on
     * every event.
     */
    private fun stopTimeout() {
        Settings.printout.info(null, sourceName) { "stopTimeout 'LeakHandler stopped'" }
        runCatching {
            leakHandler.removeCallbacks(timeoutRunnable)
        }.onFailure {
            Settings.printout.error(it, sourceName) { "stopTimeout::exception" }
        }
    }
}

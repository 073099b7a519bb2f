/*
 * Loads one banner for a placement by trying its ad properties in turn: each property becomes a
 * loader for a BANNER or NATIVE unit, and the first one that delivers a view is passed to the
 * callback. The queue is filled once at construction and drained by poll. Poll is reached from
 * requestAD, from a failed load, from a timeout, and from a load that arrives with no current
 * loader. A main-looper handler posts one timeout per attempt; the loader callbacks stop it, and
 * when it fires the current loader is destroyed and the next property is tried. currentLoader is
 * the only attempt in flight, and most steps are skipped once the weakly held context is gone.
 */
package com.zenrovel.adcash.platform.provider.adpopcorn.bannerad

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.zenrovel.adcash.platform.provider.adpopcorn.APsspErrorUnit
import com.zenrovel.adcash.platform.provider.adpopcorn.APsspNetworkUnit
import com.zenrovel.adcash.platform.provider.adpopcorn.Settings
import com.zenrovel.adcash.platform.provider.adpopcorn.bannerad.loader.APsspBannerLoader
import com.zenrovel.adcash.platform.provider.adpopcorn.bannerad.loader.APsspBannerLoaderBase
import com.zenrovel.adcash.platform.provider.adpopcorn.bannerad.loader.APsspBannerLoaderCallback
import com.zenrovel.adcash.platform.provider.adpopcorn.bannerad.loader.APsspBannerNativeLoader
import com.zenrovel.adcash.platform.provider.basement.AdsviserAgeVerifier
import com.zenrovel.adcash.platform.provider.basement.AdsviserError
import com.zenrovel.adcash.platform.provider.basement.bannerad.AdsviserBanner
import com.zenrovel.adcash.platform.provider.basement.bannerad.AdsviserBannerCallback
import com.zenrovel.adcash.platform.provider.basement.bannerad.AdsviserBannerProperty
import com.zenrovel.adcash.platform.provider.basement.bannerad.AdsviserBannerUnit
import com.zenrovel.adcash.platform.provider.basement.bannerad.AdsviserBannerUnitSize
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Queue

/**
 * Acts both as the banner exposed to the caller and as the callback of its own loaders, so loader
 * results come back into onLoaded and onFailed here. placementTimeout is in milliseconds, as
 * passed to postDelayed.
 */
internal class APsspBanner(
    private val context: Context,
    private val placementAppKey: String,
    private val properties: List<AdsviserBannerProperty>,
    internal val placementTimeout: Long,
    private val ageVerifier: AdsviserAgeVerifier,
    private val storeUrls: String,
    private val callback: AdsviserBannerCallback
) : AdsviserBanner(), APsspBannerLoaderCallback {

    private val sourceName = "APsspBanner"
    /**
     * Properties still to try, in the order of the properties list. Entries are removed when
     * polled and never put back, so a later requestAD continues with the next one. Example: with
     * [A, B], A failing polls B, and B failing finds the queue empty and reports NOT_EXISTS_QUEUE.
     */
    private val loaderQueues: Queue<AdsviserBannerProperty> = LinkedList()
    private val weakContext = WeakReference(context)
    /**
     * Count of configured properties, fixed at construction; it does not shrink as the queue is
     * drained.
     */
    override val propertySize: Int = properties.size
    /**
     * The loader of the running attempt; it is replaced on each poll and set to null after a
     * timeout or a failure.
     */
    internal var currentLoader: APsspBannerLoaderBase? = null

    init {
        properties.forEach { bannerProperty ->
            bannerProperty.fillLoaderQueue()
        }
        Settings.printout.info(
            tag = sourceName
        ) {
            "init::makeQueue { queueCount: ${loaderQueues.size}, queue: ${loaderQueues} }"
        }
    }

    /**
     * Appends the property only while the context is still reachable; a DYNAMIC size and any other
     * size are appended the same way.
     */
    private fun AdsviserBannerProperty.fillLoaderQueue() {
        weakContext.get()?.let {
            if (this.unitSize == AdsviserBannerUnitSize.DYNAMIC) {
                loaderQueues.add(this)
                return
            }

            loaderQueues.add(this)
        }
    }

    /**
     * Returns null when the context is gone or the unit type is neither BANNER nor NATIVE. In that
     * case poll still starts the timeout but requests nothing, so the next property is tried only
     * after placementTimeout elapses, e.g. 3000 ms later for a timeout of 3000. Only the BANNER
     * loader receives the mediation extras and store URLs.
     */
    private fun loaderFactory(property: AdsviserBannerProperty): APsspBannerLoaderBase? {
        weakContext.get()?.let {
            return when (property.unitType) {
                AdsviserBannerUnit.BANNER -> {
                    APsspBannerLoader(
                        context = context,
                        placementAppKey = placementAppKey,
                        placementID = property.placementId,
                        bannerUnitSize = property.unitSize,
                        mediationExtra = property.mediationExtra,
                        storeUrls = storeUrls,
                        callback = this
                    )
                }
                AdsviserBannerUnit.NATIVE -> {
                    APsspBannerNativeLoader(
                        context = context,
                        placementAppKey = placementAppKey,
                        placementID = property.placementId,
                        bannerUnitSize = property.unitSize,
                        callback = this
                    )
                }
                else -> null
            }
        }
        return null
    }

    private fun poll() {
        weakContext.get()?.let {
            // Without age verification the queue is left untouched and no timeout is started;
            // nothing loads until poll runs again.
            if (ageVerifier.isVerified.not()) {
                callback.onNeedAgeVerification()
            } else {
                val property = loaderQueues.poll()
                if (property != null) {
                    Settings.printout.info(
                        tag = sourceName,
                        msg = {
                            "poll { queueCount: ${loaderQueues.size}, bannerSize: ${property.unitSize.name}, placementID: ${property.placementId} }"
                        }
                    )

                    // The timeout is started before the loader is created, so it also covers a
                    // loader that never calls back.
                    startTimeout()
                    currentLoader = loaderFactory(property)
                    currentLoader?.requestLoad()
                } else {
                    Settings.printout.info(
                        tag = sourceName,
                        msg = { "poll { queue is empty }" }
                    )

                    // An empty queue ends the sequence: the pending timeout is removed and the
                    // caller gets NOT_EXISTS_QUEUE with an UNKNOWN network.
                    stopTimeout()
                    callback.onFailed(
                        APsspErrorUnit.of(
                            code = APsspErrorUnit.NOT_EXISTS_QUEUE,
                            networkUnit = APsspNetworkUnit.UNKNOWN
                        )
                    )
                }
            }
        }
    }

    private val leakHandler = LeakHandler()

    /**
     * Only posted Runnables do work here. Because the handler is bound to the main looper, the
     * timeout runnable executes on the main thread.
     */
    private class LeakHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // reference leak hander의 경우에는 HandlerMessage 처리를 무시함
        }
    }

    /**
     * Fires when an attempt outlasts placementTimeout. The loader is destroyed and cleared before
     * polling, so a late result from it finds currentLoader null or replaced.
     */
    private val timeoutRunnable = Runnable {
        Settings.printout.info(
            tag = sourceName,
            msg = {
                "onTimeout { loader: ${currentLoader?.loaderName}, timeout: $placementTimeout }"
            }
        )

        currentLoader?.onDestroy()
        currentLoader = null

        weakContext.get()?.let {
            poll()
        }
    }

    private fun startTimeout() {
        // Removing first keeps at most one timeout pending, so a new attempt resets the countdown
        // instead of adding a second one; a failure to remove is logged, not thrown.
        leakHandler.runCatching {
            this.removeCallbacks(timeoutRunnable)
        }.exceptionOrNull()?.let { exception ->
            Settings.printout.error(
                throwable = exception,
                tag = sourceName,
                msg = { "startTimeout::exception" }
            )
        }

        Settings.printout.info(
            tag = sourceName,
            msg = {
                "startTimeout 'LeakHandler started($placementTimeout)'"
            }
        )
        leakHandler.postDelayed(
            timeoutRunnable,
            placementTimeout
        )
    }

    private fun stopTimeout() {
        Settings.printout.info(
            tag = sourceName,
            msg = { "stopTimeout" }
        )
        leakHandler.runCatching {
            this.removeCallbacks(timeoutRunnable)
        }.exceptionOrNull()?.let { exception ->
            Settings.printout.error(
                throwable = exception,
                tag = sourceName,
                msg = { "stopTimeout::exception" }
            )
        }
    }

    override fun onClicked() {
        Settings.printout.info(
            tag = sourceName,
            msg = { "onClicked" }
        )

        weakContext.get()?.let {
            callback.onClicked()
        }
    }

    override fun onDestroy() {
        stopTimeout()
        destroyLoader()
    }

    override fun onFailed(error: AdsviserError) {
        Settings.printout.info(
            tag = sourceName,
            msg = {
                "onFailed { loader: ${currentLoader?.loaderName}, error: $error }"
            }
        )

        stopTimeout()
        weakContext.get()?.let {
            // A blocked error stops all further attempts: this call reports BLOCKED, and the queue
            // is cleared so a later requestAD ends at once with NOT_EXISTS_QUEUE. Any other error
            // moves on to the next property.
            if (error.isBlocked) {
                currentLoader?.onDestroy()
                currentLoader = null
                loaderQueues.clear()
                callback.onFailed(APsspErrorUnit.of(code = APsspErrorUnit.BLOCKED, networkUnit = APsspNetworkUnit.UNKNOWN))
            } else {
                currentLoader?.onDestroy()
                currentLoader = null
                poll()
            }
        }
    }

    override fun onLoaded(view: View, networkUnitName: String) {
        stopTimeout()
        weakContext.get()?.let {
            // The size reported is the current loader's unit size, not a value taken from the
            // view.
            currentLoader?.also { loader ->
                Settings.printout.info(
                    tag = sourceName,
                    msg = {
                        "onLoaded { loader: ${loader.loaderName}, network: $networkUnitName }"
                    }
                )
                callback.onLoaded(
                    view = view,
                    bannerUnitSize = loader.bannerUnitSize,
                    adNetworkSourceName = networkUnitName
                )
            } ?: run {
                // With no current loader the view is not passed on; the next property is polled
                // instead, which starts a new timeout.
                poll()
            }
        }
    }

    override fun onPause() {
        pauseLoader()
    }

    override fun onResume() {
        resumeLoader()
    }

    override fun requestAD() {
        requestAdLoad()
    }

    /**
     * Exceptions thrown by the loader are caught and logged, not rethrown; nothing happens without
     * a current loader or once the context is gone.
     */
    fun pauseLoader() {
        weakContext.get()?.let {
            currentLoader?.runCatching {
                onPause()
            }?.exceptionOrNull()?.let { exception ->
                Settings.printout.error(
                    tag = sourceName,
                    msg = { "onPause::exception '$exception'" }
                )
            }
        }
    }

    /**
     * Same guards and exception handling as pauseLoader.
     */
    fun resumeLoader() {
        weakContext.get()?.let {
            currentLoader?.runCatching {
                onResume()
            }?.exceptionOrNull()?.let { exception ->
                Settings.printout.error(
                    tag = sourceName,
                    msg = { "onResume::exception '$exception'" }
                )
            }
        }
    }

    /**
     * Unlike pause and resume, this does not check the context, so a current loader is destroyed
     * even after the context is gone; currentLoader keeps its reference afterwards.
     */
    fun destroyLoader() {
        currentLoader?.runCatching {
            onDestroy()
        }?.exceptionOrNull()?.let { exception ->
            Settings.printout.error(
                tag = sourceName,
                msg = { "onDestroy::exception '$exception'" }
            )
        }
    }

    /**
     * Starts or continues the property sequence from wherever the queue stands.
     */
    fun requestAdLoad() {
        weakContext.get()?.let {
            poll()
        }
    }
}

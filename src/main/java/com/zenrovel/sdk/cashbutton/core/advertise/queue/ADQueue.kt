/*
 * Tries a queue of ad loaders one at a time as a fallback chain and passes the first load, open
 * and close events to the outer callback. add enqueues loader type and placement ID pairs,
 * requestAD starts poll, and poll builds one loader, requests an ad and arms a main-thread
 * timeout. The queue is the callback of every loader it builds, so a failure or a timeout releases
 * that loader and polls the next entry. Error 9999 stops the chain, and an empty queue reports
 * onFailed().
 */
package com.zenrovel.sdk.cashbutton.core.advertise.queue

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderBase
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.ADLoaderType
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.IADLoaderCallback
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial.InterstitialBackfillLoader
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial.InterstitialLoader
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial.InterstitialNativeLoader
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.interstitial.InterstitialVideoLoader
import com.zenrovel.sdk.cashbutton.core.advertise.queue.loader.rewardvideo.RewardVideoLoader
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import java.util.LinkedList
import java.util.Queue

internal class ADQueue(
    private val activity: Activity,
    private val callback: IADQueueCallback
) : IADLoaderCallback {

    companion object {
        internal const val NAME = "ADQueue"
    }

    /**
     * Loader now being tried. It is replaced on each poll and cleared after a failure or a
     * timeout, and it is what onPause, onResume and release act on.
     */
    private var currentADQueue: ADLoaderBase? = null
    /**
     * Set by load, open, close and 9999-failure events, and the timeout only acts while it is
     * false. poll does not clear it, so after the first such event later timeouts do nothing.
     */
    private var isEvent = false
    /**
     * True once the timeout has abandoned the current loader, and it keeps late events from that
     * attempt from reaching the outer callback. poll resets it for each new entry.
     */
    private var isEventCanceled = false
    private val leakHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * The order of this queue is the fallback priority, and the head is tried first.
     */
    private val loaderQueue: Queue<Pair<ADLoaderType, String>> = LinkedList()

    private fun createBackfillBanner(placementID: String): InterstitialBackfillLoader {
        return InterstitialBackfillLoader(activity = activity, placementID = placementID, callback = this)
    }

    private fun createInterstitial(placementID: String): InterstitialLoader {
        return InterstitialLoader(activity = activity, placementID = placementID, callback = this)
    }

    private fun createInterstitialNative(placementID: String): InterstitialNativeLoader {
        return InterstitialNativeLoader(activity = activity, placementID = placementID, callback = this)
    }

    private fun createInterstitialVideo(placementID: String): InterstitialVideoLoader {
        return InterstitialVideoLoader(activity = activity, placementID = placementID, callback = this)
    }

    private fun createRewardVideo(placementID: String): RewardVideoLoader {
        return RewardVideoLoader(activity = activity, placementID = placementID, callback = this)
    }

    /**
     * Every loader gets this activity and this queue as its callback. The when is exhaustive, so a
     * new ADLoaderType value needs a branch here.
     */
    private fun loadFactory(item: Pair<ADLoaderType, String>): ADLoaderBase {
        return when (item.first) {
            ADLoaderType.INTERSTITIAL_VIDEO -> createInterstitialVideo(placementID = item.second)
            ADLoaderType.INTERSTITIAL -> createInterstitial(placementID = item.second)
            ADLoaderType.INTERSTITIAL_NATIVE -> createInterstitialNative(placementID = item.second)
            ADLoaderType.INTERSTITIAL_BACKFILL -> createBackfillBanner(placementID = item.second)
            ADLoaderType.REWARD_VIDEO -> createRewardVideo(placementID = item.second)
        }
    }

    private fun poll() {
        // Drops the previous attempt's timeout so that only one is ever pending.
        leakHandler.removeCallbacksAndMessages(null)
        val item = loaderQueue.poll()
        if (item != null) {
            isEventCanceled = false
            currentADQueue = loadFactory(item)
            currentADQueue?.requestAD()
            // If no event arrives within interstitialADTimeout milliseconds, the loader is
            // released and the next entry is tried. This repeats until an event arrives or the
            // queue is empty.
            leakHandler.postDelayed({
                if (isEvent.not()) {
                    LogTracer.e { "$NAME -> poll -> requestAD -> fail(time over: ${(AppConstants.Setting.Advertise.interstitialADTimeout) / 1000}sec) // ADLoaderType: ${item.first.name}" }
                    isEventCanceled = true
                    currentADQueue?.release()
                    currentADQueue = null
                    poll()
                }
            }, AppConstants.Setting.Advertise.interstitialADTimeout)
        } else {
            LogTracer.i { "$NAME -> poll -> queue empty" }
            // Every entry failed or timed out, or none was added, so the no-argument onFailed
            // reports that nothing remains.
            callback.onFailed()
        }
    }

    internal fun add(item: Pair<ADLoaderType, String>) {
        LogTracer.i { "$NAME -> add -> { loaderType: ${item.first.name}, placementID: ${item.second} }" }
        loaderQueue.add(item)
    }

    internal fun add(items: List<Pair<ADLoaderType, String>>) {
        items.forEach { item ->
            LogTracer.i { "$NAME -> add(list) -> { loaderType: ${item.first.name}, placementID: ${item.second} }" }
            loaderQueue.add(item)
        }
    }

    override fun onClosed(completed: Boolean) {
        isEvent = true
        LogTracer.i { "$NAME -> IADLoaderCallback -> onClosed" }
        if (isEventCanceled.not()) {
            callback.onComplete(completed)
        }
    }

    override fun onFailed(errorCode: Int) {
        LogTracer.e { "$NAME -> IADLoaderCallback -> onFailed($errorCode)" }
        // 9999 ends the whole chain by dropping the remaining entries and forwarding the code. Any
        // other code tries the next entry, e.g. a failed INTERSTITIAL_VIDEO moves on to
        // INTERSTITIAL.
        if (errorCode == 9999) {
            currentADQueue?.release()
            currentADQueue = null
            loaderQueue.clear()
            isEvent = true
            if (isEventCanceled.not()) {
                callback.onFailed(errorCode)
            }
        } else {
            currentADQueue?.release()
            currentADQueue = null
            poll()
        }
    }

    override fun onLoaded() {
        // also returns the loader, so poll runs only when no current loader is set.
        currentADQueue?.also { loader ->
            LogTracer.i { "$NAME -> IADLoaderCallback -> onLoaded" }
            isEvent = true
            if (isEventCanceled.not()) {
                callback.onLoaded(loader = loader)
            }
        } ?: poll()
    }

    override fun onOpened() {
        isEvent = true
        LogTracer.i { "$NAME -> IADLoaderCallback -> onOpened" }
        if (isEventCanceled.not()) {
            callback.onOpened()
        }
    }

    fun onPause() = currentADQueue?.onPause()

    fun onResume() = currentADQueue?.onResume()

    /**
     * Releases the current loader and its pending timeout, and leaves queued entries in place.
     */
    fun release() = currentADQueue?.release().also { leakHandler.removeCallbacksAndMessages(null) }

    /**
     * Call this after add, because with an empty queue it reports onFailed() before returning.
     */
    fun requestAD() {
        poll()
    }
}

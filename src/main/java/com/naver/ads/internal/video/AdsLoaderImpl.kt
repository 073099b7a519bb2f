/*
 * Accepts one ads request at a time, parses its media source as VAST through VastLoader, and gives
 * each loaded-listener an AdsManagerImpl built over the resolved ads. A shared atomic flag gates
 * requestAds until release resets it. Release also drops every listener, so listeners must be
 * added again before the next request. Parse failures and repeated requests go only to the error
 * listeners.
 */
package com.naver.ads.internal.video

import android.content.Context
import ads.companion.AdDisplayContainer
import ads.vast.ResolvedVast
import ads.vast.VastListener
import vast.CreativeExtension
import app.video.AdErrorListener
import app.video.AdErrorType
import app.video.AdsLoader
import app.video.AdsRequest
import app.video.LoadException
import app.video.MediaSource
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

internal class AdsLoaderImpl(private val context: Context, private val adDisplayContainer: AdDisplayContainer) :
    AdsLoader {

    /**
     * Set from false to true by the first accepted request; only release sets it back to false.
     */
    private val adsRequested = AtomicBoolean(false)
    /**
     * Copy-on-write lists iterate over a snapshot, so a listener that adds or removes listeners
     * while being notified does not disturb the dispatch loop.
     */
    private val errorListeners = CopyOnWriteArrayList<AdErrorListener>()
    private val adsLoadedListeners = CopyOnWriteArrayList<AdsLoader.AdsLoadedListener>()

    override fun addAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.add(adErrorListener)
    }

    override fun addAdsLoadedListener(adsLoadedListener: AdsLoader.AdsLoadedListener) {
        adsLoadedListeners.add(adsLoadedListener)
    }

    override fun release() {
        adsRequested.set(false)

        errorListeners.clear()
        adsLoadedListeners.clear()
    }

    fun removeAdErrorListener(adErrorListener: AdErrorListener) {
        errorListeners.remove(adErrorListener)
    }

    fun removeAdsLoadedListener(adsLoadedListener: AdsLoader.AdsLoadedListener) {
        adsLoadedListeners.remove(adsLoadedListener)
    }

    override fun requestAds(adsRequest: AdsRequest) {
        // Only one request is accepted until release() is called.
        if (adsRequested.compareAndSet(false, true)) {
            // A source that is not a MediaSource is ignored, yet the flag stays set, so later
            // requests fail until release.
            when (val source = adsRequest.source) {
                is MediaSource -> parseAndResolve(adsRequest, source)
                else -> Unit
            }
        } else {
            val alreadyRequestedError = LoadException(
                AdErrorType.FAILED_TO_REQUEST_ADS,
                "Already requested via VideoAdsLoader"
            )
            errorListeners.forEach {
                it.onAdError(alreadyRequestedError)
            }
        }
    }

    private fun parseAndResolve(adsRequest: AdsRequest, source: MediaSource) {
        VastLoader().parse(source, adsRequest, object : VastListener {
            override fun onFailedToParse(
                error: LoadException,
                extensions: List<CreativeExtension>
            ) {
                errorListeners.forEach {
                    it.onAdError(error)
                }
            }

            override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
                val scheduler = AdsSchedulerImpl(adsRequest, resolvedVast.resolvedAds)
                // One scheduler is shared, but a new AdsManagerImpl is built for each listener:
                // two loaded-listeners get two managers driving the same scheduler.
                adsLoadedListeners.forEach {
                    it.onAdsLoaded(AdsManagerImpl(context, scheduler, adsRequest, adDisplayContainer))
                }
            }
        })
    }
}

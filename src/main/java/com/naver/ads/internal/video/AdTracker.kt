/*
 * Reports the events of one VAST ad by pinging URL templates through UrlPinger.UrlDispatcher. Each
 * per-creative track method first builds a macro map with replaceMacros and then passes it to the
 * CreativeTracker found for that creative. Impression, viewable, error and verification URLs
 * belong to the ad itself and are pinged here directly. updateProgress stores the playhead that
 * later replaceMacros calls add as ADPLAYHEAD, so events only carry a playhead after a positive
 * progress update. Per-instance flags keep the impression and viewable pings to one each.
 */
package com.naver.ads.internal.video

import app.video.AdEventType
import app.video.AdProgress
import vast.Creative
import vast.LinearCreative
import ads.vast.VastAd
import vast.AdCategory
import vast.UniversalAdId

/**
 * A tracker responsible for reporting all ad events.
 */
internal open class AdTracker(private val ad: VastAd) {

    /**
     * Built once from ad.creatives at construction, so getTracker returns null for any creative
     * that is not a key here, and the per-creative track methods then do nothing.
     */
    private val trackers: Map<Creative, CreativeTracker> = ad.creatives.associateWith(::CreativeTracker)
    private val viewableImpression = ad.viewableImpression
    private var listener: TrackerListener? = null

    private var impressionSent = false
    private var extraEventSent = false
    private var viewableSent = false
    /**
     * Formatted last positive position seen by updateProgress; it stays null until then, so
     * ADPLAYHEAD is left out of the macros before the first positive update.
     */
    private var playhead: String? = null

    /**
     * Sets a listener to handle tracking events.
     */
    fun setListener(listener: TrackerListener?) {
        // Every creative tracker exists from construction, so this reaches all of them; a later
        // call replaces the listener on each one, and passing null clears it everywhere.
        this.listener = listener
        trackers.forEach { (_, tracker) ->
            tracker.trackerListener = listener
        }
    }

    fun trackAcceptInvitation(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onAcceptInvitation(replaceMacros(creative, macros))
    }

    fun trackAdCollapse(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onAdCollapse(replaceMacros(creative, macros))
    }

    fun trackAdExpand(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onAdExpand(replaceMacros(creative, macros))
    }

    fun trackClick(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.fireClickTracking(replaceMacros(creative, macros))
    }

    fun trackClose(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onClose(replaceMacros(creative, macros))
    }

    fun trackComplete(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onComplete(replaceMacros(creative, macros))
    }

    /**
     * Uses the ad-level error URLs rather than a creative tracker, so it pings even for a null or
     * unknown creative; with a null creative only the ad-level macros are added.
     */
    fun trackError(creative: Creative?, macros: Map<String, String>? = null) {
        UrlPinger.UrlDispatcher.pingAll(ad.errorUrlTemplates, replaceMacros(creative, macros))
    }

    fun trackExitFullscreen(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onExitFullscreen(replaceMacros(creative, macros))
    }

    fun trackFullscreen(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onFullscreen(replaceMacros(creative, macros))
    }

    /**
     * Impression URLs are pinged only on the first call for this instance, whichever creative it
     * names, while creative view is passed to that creative's tracker on every call.
     */
    fun trackImpression(creative: Creative, macros: Map<String, String>? = null) {
        val appliedMacros = replaceMacros(creative, macros)
        if (!impressionSent) {
            impressionSent = true
            UrlPinger.UrlDispatcher.pingAll(ad.impressionUrlTemplates, appliedMacros)
        }
        getTracker(creative)?.onCreativeView(appliedMacros)
    }

    fun trackLoaded(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onLoaded(replaceMacros(creative, macros))
    }

    fun trackMinimize(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onMinimize(replaceMacros(creative, macros))
    }

    fun trackMute(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onMute(replaceMacros(creative, macros))
    }

    fun trackNotUsed(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onNotUsed(replaceMacros(creative, macros))
    }

    fun trackOtherAdInteraction(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onOtherAdInteraction(replaceMacros(creative, macros))
    }

    fun trackOverlayViewDuration(
        creative: Creative,
        formattedDuration: String,
        macros: Map<String, String>? = null
    ) {
        getTracker(creative)?.onOverlayViewDuration(formattedDuration, replaceMacros(creative, macros))
    }

    fun trackPause(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onPause(replaceMacros(creative, macros))
    }

    fun trackPlayerCollapse(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onPlayerCollapse(replaceMacros(creative, macros))
    }

    fun trackPlayerExpand(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onPlayerExpand(replaceMacros(creative, macros))
    }

    fun trackResume(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onResume(replaceMacros(creative, macros))
    }

    fun trackRewind(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onRewind(replaceMacros(creative, macros))
    }

    fun trackSkip(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onSkip(replaceMacros(creative, macros))
    }

    fun trackUnmute(creative: Creative, macros: Map<String, String>? = null) {
        getTracker(creative)?.onUnmute(replaceMacros(creative, macros))
    }

    /**
     * Searches two sources independently, the ad's own verifications and those converted from its
     * extensions, and pings the first vendor match from each, so one call may send two pings.
     */
    fun trackVerificationNotExecuted(creative: Creative, vendor: String, macros: Map<String, String>? = null) {
        ad.adVerifications.find {
            it.vendor == vendor
        }?.verificationNotExecutedUrl?.let {
            UrlPinger.UrlDispatcher.ping(
                urlTemplate = it,
                macros = replaceMacros(creative, macros)
            )
        }

        ad.extensions.flatMap {
            it.toVerifications()
        }.find { verification ->
            verification.vendor == vendor
        }?.verificationNotExecutedUrl?.let {
            UrlPinger.UrlDispatcher.ping(
                urlTemplate = it,
                macros = replaceMacros(creative, macros)
            )
        }

    }

    fun updateProgress(creative: Creative, progressUpdate: AdProgress, macros: Map<String, String>? = null) {
        val progress = progressUpdate.currentPosition
        // Zero or negative positions leave the playhead and viewable state unchanged but are still
        // forwarded to the creative tracker below.
        if (progress > 0) {
            playhead = TimeUtils.formatTime(progress)
            viewableImpression?.let {
                // Fires once, at the first positive position of at least 2000; for updates at 500,
                // 1500 and 2100 only the 2100 update pings, and later updates never ping again.
                if (!viewableSent && progress >= 2000L) {
                    viewableSent = true
                    UrlPinger.UrlDispatcher.pingAll(it.viewable, replaceMacros(creative, macros))
                }
            }
        }
        // The macros are built after the playhead update above, so the ADPLAYHEAD sent with this
        // progress event is the current position.
        getTracker(creative)?.onProgressUpdate(progressUpdate, replaceMacros(creative, macros))
    }

    /** The tracker of one of this ad's creatives, as the playing ad keeps it. */
    fun createCreativeTracker(creative: Creative): CreativeTracker? = getTracker(creative)

    fun getTracker(creative: Creative): CreativeTracker? {
        return trackers[creative]
    }

    /**
     * Returns a copy of [macros] extended with the standard macros of [creative] and the ad.
     */
    fun replaceMacros(creative: Creative?, macros: Map<String, String>? = null): Map<String, String> {
        // Works on a copy, so the caller's map is never changed; the standard keys written below
        // overwrite any caller entry with the same name.
        val appliedMacros = macros?.toMutableMap() ?: mutableMapOf()
        if (creative is LinearCreative) {
            if (creative.mediaFiles.isNotEmpty()) {
                // Only the first media file's URI is used, whatever the number of media files.
                appliedMacros["ASSETURI"] = creative.mediaFiles[0].uri
            }
            playhead?.let {
                appliedMacros["ADPLAYHEAD"] = it
            }
        }
        creative?.universalAdIds?.takeIf(List<UniversalAdId>::isNotEmpty)?.let {
            // Each id becomes its registry and value separated by a space, joined by commas; ids
            // with registry "reg" and values "a" and "b" give "reg a,reg b".
            appliedMacros["UNIVERSALADID"] = it.joinToString(",") { id -> "${id.idRegistry} ${id.value}" }
        }
        ad.sequence?.let {
            appliedMacros["PODSEQUENCE"] = it.toString()
        }
        // ADTYPE is the only macro added for every call; the others depend on the creative or ad
        // having the data.
        appliedMacros["ADTYPE"] = ad.adType.name
        ad.categories.takeIf(Collection<AdCategory>::isNotEmpty)?.let {
            appliedMacros["ADCATEGORIES"] = it.joinToString(",") { category -> category.categoryCode }
        }
        ad.blockedAdCategories.takeIf(List<String>::isNotEmpty)?.let {
            appliedMacros["BLOCKEDADCATEGORIES"] = it.joinToString(",")
        }
        return appliedMacros
    }


    /**
     * A listener to handle tracking events.
     */
    internal fun interface TrackerListener {
        /**
         * A single abstract method, so setListener can take a lambda that receives each ad event
         * type.
         */
        fun onAdEvent(type: AdEventType)
    }

}

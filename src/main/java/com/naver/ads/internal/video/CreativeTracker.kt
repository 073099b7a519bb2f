/*
 * Tracks one VAST creative's playback and interaction events and pings the matching tracking URLs
 * through UrlPinger.UrlDispatcher, passing the caller's macros along. At construction it copies
 * the creative's click-tracking templates and tracking entries into its own lists. fireEvent
 * removes one-time entries after pinging them, and onProgressUpdate removes offset-based entries,
 * so those URLs fire at most once per tracker. onProgressUpdate also sends STARTED and quartile
 * events to trackerListener. Only the creative is parceled, so a rebuilt tracker starts again with
 * full lists and cleared flags.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import model.TrackingEntry
import model.TrackingEvent
import model.TrackingEvent.ACCEPT_INVITATION
import model.TrackingEvent.AD_COLLAPSE
import model.TrackingEvent.AD_EXPAND
import model.TrackingEvent.CLOSE
import model.TrackingEvent.CLOSE_LINEAR
import model.TrackingEvent.COLLAPSE
import model.TrackingEvent.COMPLETE
import model.TrackingEvent.CREATIVE_VIEW
import model.TrackingEvent.EXIT_FULLSCREEN
import model.TrackingEvent.EXPAND
import model.TrackingEvent.FIRST_QUARTILE
import model.TrackingEvent.FULLSCREEN
import model.TrackingEvent.LOADED
import model.TrackingEvent.MID_POINT
import model.TrackingEvent.MINIMIZE
import model.TrackingEvent.MUTE
import model.TrackingEvent.NOT_USED
import model.TrackingEvent.OTHER_AD_INTERACTION
import model.TrackingEvent.OVERLAY_VIEW_DURATION
import model.TrackingEvent.PAUSE
import model.TrackingEvent.PLAYER_COLLAPSE
import model.TrackingEvent.PLAYER_EXPAND
import model.TrackingEvent.PROGRESS
import model.TrackingEvent.RESUME
import model.TrackingEvent.REWIND
import model.TrackingEvent.SKIP
import model.TrackingEvent.START
import model.TrackingEvent.THIRD_QUARTILE
import model.TrackingEvent.UNMUTE
import app.video.AdEventType
import app.video.AdProgress
import vast.Creative
import vast.Icon
import vast.LinearCreative
import vast.NonLinearCreative

internal class CreativeTracker :
    Parcelable {
    private val creative: Creative
    private val clickTrackingUrls: MutableList<String>
    /**
     * This list shrinks as entries fire, so it also records which one-time and offset-based pings
     * have not been sent yet.
     */
    private val trackingEvents: MutableList<TrackingEntry>

    /**
     * These four flags allow each listener milestone to be sent once, until a rewind to near the
     * start clears them.
     */
    private var firstQuartileReached = false
    private var midPointReached = false
    private var thirdQuartileReached = false
    private var started = false
    /**
     * Starting at Long.MIN_VALUE means the first update can never count as a backwards jump.
     */
    private var lastProgress = Long.MIN_VALUE
    /**
     * Receives only the STARTED and quartile events raised in onProgressUpdate; while it is null,
     * those events are dropped.
     */
    var trackerListener: AdTracker.TrackerListener? = null

    constructor(creative: Creative) {
        this.creative = creative

        this.clickTrackingUrls = mutableListOf<String>()
        this.clickTrackingUrls.addAll(creative.clickTrackingUrlTemplates)

        this.trackingEvents = mutableListOf<TrackingEntry>()
        // The entries go into a new list, so removing fired entries never changes the creative's
        // own list.
        this.trackingEvents.addAll(creative.trackingEvents)
    }

    fun onCreativeView(macros: Map<String, String>) = fireEvent(CREATIVE_VIEW, macros)

    fun onLoaded(macros: Map<String, String>) = fireEvent(LOADED, macros)

    fun onComplete(macros: Map<String, String>) = fireEvent(COMPLETE, macros)

    fun onMute(macros: Map<String, String>) = fireEvent(MUTE, macros)

    fun onUnmute(macros: Map<String, String>) = fireEvent(UNMUTE, macros)

    fun onAcceptInvitation(macros: Map<String, String>) = fireEvent(ACCEPT_INVITATION, macros)

    fun onPause(macros: Map<String, String>) = fireEvent(PAUSE, macros)

    fun onResume(macros: Map<String, String>) = fireEvent(RESUME, macros)

    fun onSkip(macros: Map<String, String>) = fireEvent(SKIP, macros)

    fun onRewind(macros: Map<String, String>) = fireEvent(REWIND, macros)

    /**
     * A linear creative fires CLOSE_LINEAR, a non-linear creative fires CLOSE, and any other
     * creative type fires nothing.
     */
    fun onClose(macros: Map<String, String>) {
        if (creative is LinearCreative) {
            fireEvent(CLOSE_LINEAR, macros)
        } else if (creative is NonLinearCreative) {
            fireEvent(CLOSE, macros)
        }
    }

    /**
     * Icon URLs come from the icon itself, not from this tracker's lists, so nothing is removed
     * and every call pings them again.
     */
    fun fireIconClick(
        resolvedIcon: Icon,
        macros: Map<String, String> = emptyMap(),
    ) = fireUrls(resolvedIcon.clickTrackingUrlTemplates, macros)

    fun fireIconImpression(
        resolvedIcon: Icon,
        macros: Map<String, String> = emptyMap(),
    ) = fireUrls(resolvedIcon.impressionUrlTemplates, macros)

    fun fireClickTracking(macros: Map<String, String>) = fireUrls(clickTrackingUrls, macros)

    /**
     * Pings every template on each call; unlike fireEvent, it removes nothing and keeps no record
     * of what was sent.
     */
    private fun fireUrls(
        trackingUrlTemplates: List<String>,
        macros: Map<String, String>,
    ) = UrlPinger.UrlDispatcher.pingAll(trackingUrlTemplates, macros)

    private fun fireEvent(
        event: TrackingEvent,
        macros: Map<String, String>,
    ) {
        val iterator = trackingEvents.iterator()
        val urls = mutableListOf<String>()

        while (iterator.hasNext()) {
            val trackingEntry = iterator.next()
            // Compares by identity, which works because TrackingEvent values are enum constants.
            if (trackingEntry.event === event) {
                UrlPinger.UrlDispatcher.ping(trackingEntry.url, macros)
                urls.add(trackingEntry.url)

                // Repeatable events stay in the list and are pinged on every matching call;
                // one-time events are dropped after their first ping.
                if (event.isOneTime()) {
                    iterator.remove()
                }
            }
        }
    }

    fun onProgressUpdate(
        progressUpdate: AdProgress,
        macros: Map<String, String>,
    ) {
        val (progress, duration) = progressUpdate.currentPosition to progressUpdate.duration

        // (-1, 0)의 경우를 제외한 의미 있는 progress 값만 이벤트로 전파함.
        if (progress <= 0 || duration <= 0) {
            return
        }

        // The fraction of the ad played so far; for example, 3000 ms of 12000 gives 0.25.
        val currentPosition = progress.toFloat() / duration
        // Playback jumped back close to the start: allow the milestones to be reported again.
        if (progress < lastProgress) {
            // Only a jump back to under 200 ms resets anything. A jump from 9000 to 5000 resets
            // nothing, but a jump to 100 of 12000 (about 0.008) clears started and all three
            // quartile flags.
            if (progress < 200L) {
                started = false
                if (currentPosition < 0.25f) {
                    firstQuartileReached = false
                }
                if (currentPosition < 0.5f) {
                    midPointReached = false
                }
                if (currentPosition < 0.75f) {
                    thirdQuartileReached = false
                }
            }
        }
        // This else-if chain raises at most one event per update. A first update at 9000 of 10000
        // sends only STARTED, and FIRST_QUARTILE, MID_POINT and THIRD_QUARTILE follow on the next
        // three updates.
        if (currentPosition > 0f && !started) {
            started = true
            trackerListener?.onAdEvent(
                AdEventType.STARTED,
            )
        } else if (currentPosition >= 0.25f && !firstQuartileReached) {
            firstQuartileReached = true
            trackerListener?.onAdEvent(
                AdEventType.FIRST_QUARTILE,
            )
        } else if (currentPosition >= 0.5f && !midPointReached) {
            midPointReached = true
            trackerListener?.onAdEvent(
                AdEventType.MID_POINT,
            )
        } else if (currentPosition >= 0.75f && !thirdQuartileReached) {
            thirdQuartileReached = true
            trackerListener?.onAdEvent(
                AdEventType.THIRD_QUARTILE,
            )
        }

        // Resetting the flags never brings removed entries back, so after a rewind the listener
        // events repeat but these URL pings do not.
        val iterator = trackingEvents.iterator()
        while (iterator.hasNext()) {
            val trackingEntry = iterator.next()
            val offset = TimeUtils.resolveOffsetMillis(trackingEntry.offset, duration)
            when (trackingEntry.event) {
                START, FIRST_QUARTILE, MID_POINT, THIRD_QUARTILE, PROGRESS ->
                    if (offset in 0..progress) {
                        UrlPinger.UrlDispatcher.ping(trackingEntry.url, macros)
                        iterator.remove()
                    }
                else -> {}
            }
        }

        // Saved only after a valid update, so the next call compares its position with the last
        // meaningful one.
        lastProgress = progress
    }

    fun onFullscreen(macros: Map<String, String>) = onFullscreenChanged(true, macros)

    fun onExitFullscreen(macros: Map<String, String>) = onFullscreenChanged(false, macros)

    private fun onFullscreenChanged(
        fullscreen: Boolean,
        macros: Map<String, String>,
    ) = fireEvent(if (fullscreen) FULLSCREEN else EXIT_FULLSCREEN, macros)

    /**
     * Expanding fires PLAYER_EXPAND and then EXPAND; collapsing fires PLAYER_COLLAPSE and then
     * COLLAPSE. Each is matched against the list on its own.
     */
    private fun onExpandToggle(
        playerExpanded: Boolean,
        macros: Map<String, String>,
    ) {
        if (playerExpanded) {
            fireEvent(PLAYER_EXPAND, macros)
            fireEvent(EXPAND, macros)
        } else {
            fireEvent(PLAYER_COLLAPSE, macros)
            fireEvent(COLLAPSE, macros)
        }
    }

    fun onPlayerExpand(macros: Map<String, String>) = onExpandToggle(true, macros)

    fun onPlayerCollapse(macros: Map<String, String>) = onExpandToggle(false, macros)

    /**
     * A linear creative ignores this call, and so does onAdCollapse below.
     */
    fun onAdExpand(macros: Map<String, String>) {
        if (creative is NonLinearCreative) fireEvent(AD_EXPAND, macros)
    }

    fun onAdCollapse(macros: Map<String, String>) {
        if (creative is NonLinearCreative) fireEvent(AD_COLLAPSE, macros)
    }

    fun onOverlayViewDuration(
        formattedDuration: String,
        macros: Map<String, String>,
    ) {
        // The macros are copied, so the caller's map is not changed; any ADPLAYHEAD value already
        // in it is replaced by formattedDuration.
        val newMacros = macros.toMutableMap()
        newMacros["ADPLAYHEAD"] = formattedDuration
        fireEvent(OVERLAY_VIEW_DURATION, newMacros)
    }

    fun onMinimize(macros: Map<String, String>) = fireEvent(MINIMIZE, macros)

    fun onNotUsed(macros: Map<String, String>) = fireEvent(NOT_USED, macros)

    fun onOtherAdInteraction(macros: Map<String, String>) = fireEvent(OTHER_AD_INTERACTION, macros)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        // Only the creative is written; the milestone flags, lastProgress, trackerListener and the
        // record of fired entries are not carried over.
        out.writeParcelable(creative, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreativeTracker> = CreativeTrackerCreator()
    }

    internal class CreativeTrackerCreator : Parcelable.Creator<CreativeTracker> {
        /**
         * Rebuilds the tracker from the parceled creative through the normal constructor; a null
         * creative throws at the !! operator.
         */
        override fun createFromParcel(parcel: Parcel) = CreativeTracker(parcel.readParcelable(CreativeTracker::class.java.classLoader)!!)

        override fun newArray(size: Int): Array<CreativeTracker?> = arrayOfNulls(size)
    }
}

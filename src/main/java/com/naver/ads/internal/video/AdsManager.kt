package com.naver.ads.internal.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.naver.ads.internal.video.AdapterValidationException.CreativeAd
import com.naver.ads.internal.video.AdapterValidationException.ParcelableAd
import event.ErrorCategory
import device.DeviceEnvironment
import ads.util.Logger
import ads.companion.AdControlsView
import ads.companion.AdDisplayContainer
import ads.companion.AdEvent
import ads.companion.AdEvent2
import ads.companion.AdPlayback
import ads.companion.CompanionAdSlot
import ads.companion.CompanionAdViewGroup
import ads.companion.EventProvider
import ui.IconEvent
import ui.NonLinearEvent
import app.util.ClickHandler
import app.util.DelayedCallback
import app.util.TwoPhaseTimer
import ads.vast.MediaConstraints
import vast.Creative
import ads.vast.LinearCreative2
import ads.vast.ResolvedAdMediaInfo
import app.video.AdEventType
import app.video.AdProgress
import app.video.AdState
import app.video.AdErrorType
import app.video.AdsRequest
import app.video.ErrorException
import app.video.ErrorType
import app.video.LoadException
import app.video.PlaybackException
import app.video.VideoAdEvent
import app.video.VideoAdsRenderingOptions
import java.util.concurrent.atomic.AtomicBoolean

internal class AdsRenderer(
    private val context: Context,
    private val adsScheduler: AdsScheduler,
    private val adsRequest: AdsRequest,
    adDisplayContainer: AdDisplayContainer
) : AdPlayback.AdPlaybackListener, AdsScheduler.AdsSchedulerListener {

    interface AdEventListener {

        fun onAdError(adError: ErrorException)

        fun onAdEvent(adEvent: VideoAdEvent)
    }

    private var adView: AdControlsView? = null
    private var endCard: CompanionAdViewGroup? = null
    private var currentAd: CreativeAd<*>? = null
    private var listener: AdEventListener? = null

    private val adContainer: ViewGroup = adDisplayContainer.adContainer
    private val adPlayer: AdPlayback = adDisplayContainer.adPlayer
    private val companionContainer: CompanionAdSlot? = adDisplayContainer.companionContainer

    private val isContentDriven = adsRequest.isContentDriven
    private var loadRequested = AtomicBoolean(false)
    private var playerState: AdState = AdState.STATE_NONE

    private val pendingAds = mutableListOf<CreativeAd<*>>()
    private var renderingOptions: VideoAdsRenderingOptions = VideoAdsRenderingOptions()

    private var handler: Handler = Handler(Looper.getMainLooper())

    private val bufferTimeout = DelayedCallback(handler)
    /**
     * First tick runs without delay, then every PROGRESS_INTERVAL_MS.
     */
    private val progressTimer = TwoPhaseTimer(handler, 0L, PROGRESS_INTERVAL_MS) { updateProgress() }

    private val skippable = AtomicBoolean(false)
    private val contentCompleted = AtomicBoolean(false)
    private val pendingLoaded = AtomicBoolean(false)

    fun initialize(renderingOptions: VideoAdsRenderingOptions, adEventListener: AdEventListener) {
        this.renderingOptions = renderingOptions
        listener = adEventListener

        val adControlsView = renderingOptions.adOverlayViewFactory.create(context)
        adContainer.addView(adControlsView)
        adView = adControlsView
        adsScheduler.listener = this
        adsScheduler.setRenderingOptions(renderingOptions)
    }

    override fun onAdLoaded(adWithTracker: CreativeAd<*>) {
        // The ad has been loaded, waiting for playback.
        pendingAds.add(adWithTracker)

        // While pendingLoaded is set, LOADED is held back. resumeAd announces it
        // later through findPlayableAd. updateProgress may start this ad at once if none is
        // current.
        if (!pendingLoaded.get()) {
            updateProgress()
            notifyAdEvent(adWithTracker, AdEventType.LOADED)
        }
    }

    override fun onAdLoadError(adWithTracker: ParcelableAd?, error: LoadException) {
        // While an ad is current, a load failure is only tracked and logged, and the scheduler is
        // told all ads completed. Without a current ad it goes through handleError, which may
        // resume content or reach onAdError.
        if (currentAd != null) {
            val creative = adWithTracker?.getSuggestedCreative()
            adWithTracker?.trackError(creative, mapOf("ERRORCODE" to error.errorCode.code.toString()))
            // logger output and cause failed -> all-ads-completed
            dispatchAdEvent(adWithTracker, AdEventType.LOG, buildErrorData(error))
            adsScheduler.onAllAdsCompleted()
        } else {
            handleError(adWithTracker, error)
        }
    }

    private fun handleEvent(ad: CreativeAd<*>, eventProvider: EventProvider) {
        when (eventProvider) {
            is AdEvent2 -> {
                handlePlayerEvent(ad, eventProvider)
            }

            is AdEvent -> {
                handleCompanionEvent(ad, eventProvider)
            }
        }
    }

    private fun handlePlayerEvent(ad: CreativeAd<*>, playerEvent: AdEvent2) {
        when (playerEvent) {
            is AdEvent2.Mute -> {
                ad.trackMute(ad.getCreative())
                notifyAdEvent(ad, AdEventType.MUTE_CLICKED)
                // VAST media player
                adPlayer.mute(true)
            }

            is AdEvent2.Unmute -> {
                ad.trackUnmute(ad.getCreative())
                notifyAdEvent(ad, AdEventType.UNMUTE_CLICKED)
                // VAST media player
                adPlayer.mute(false)
            }

            is AdEvent2.Pause -> {
                ad.trackPause(ad.getCreative())
                notifyAdEvent(ad, AdEventType.PAUSE_CLICKED)
                // VAST media player
                pauseAd()
            }

            is AdEvent2.Play -> {
                ad.trackResume(ad.getCreative())
                notifyAdEvent(ad, AdEventType.RESUME_CLICKED)
                // VAST media player
                resumeAd()
            }

            is AdEvent2.Skip -> {
                // trackSkip fires only once the ad is skippable, but skipAd always runs.
                if (skippable.get()) {
                    ad.trackSkip(ad.getCreative())
                }
                // VAST media player
                skipAd()
            }

            is AdEvent2.Click -> {
                // A missing or blank URL, or disabled click-through, gives
                // AD_CLICKED_BUT_NOT_WORK. AD_CLICKED, which also tracks the click, is sent only
                // when the handler reports success.
                val clickThroughUrl = if (adsRequest.isClickThroughEnabled) {
                    ad.getCreative().clickThroughUrlTemplate
                } else null

                if (clickThroughUrl.isNullOrBlank()) {
                    notifyAdEvent(ad, AdEventType.AD_CLICKED_BUT_NOT_WORK)
                } else if (clickHandler.handleClick(context, clickThroughUrl)) {
                    notifyAdEvent(ad, AdEventType.AD_CLICKED)
                }
            }

            is AdEvent2.Close -> {
                notifyAdEvent(currentAd, AdEventType.AD_CLOSE_REQUESTED)
            }

            is AdEvent2.Rewind -> {
                ad.trackRewind(ad.getCreative())
                notifyAdEvent(ad, AdEventType.REWIND_CLICKED)
                // VAST media player
                rewindAd()
            }

            else -> Unit
        }
    }

    private fun handleNonLinearEvent(ad: CreativeAd<*>, nonLinearEvent: NonLinearEvent) {
        TODO()
    }

    private fun handleCompanionEvent(ad: CreativeAd<*>, companionEvent: AdEvent) {
        when (companionEvent) {
            is AdEvent.ReadyEvent -> {
                endCard?.initialize(companionEvent.creative, adsRequest, renderingOptions)
            }

            is AdEvent.ClickEvent -> {
                ad.trackClick(companionEvent.creative)

                (companionContainer as? CompanionAdSlotImpl)?.clickListeners?.forEach {
                    it.onClick()
                }
            }

            is AdEvent.ImpressionEvent -> {
                ad.trackImpression(companionEvent.creative)
            }

            is AdEvent.CloseEvent -> {
                // A close counts only while an end card is shown. The end card is destroyed before
                // the next ad starts so it is not reused.
                if (hasEndCard()) {
                    setPlayerState(AdState.STATE_NONE)
                    endCard?.destroy()
                    endCard = null // Don't refer to prevent reuse
                    // The user has closed the companion ad.
                    ad.trackClose(ad.getCreative())
                    playNextOrResume()
                }
            }

            is AdEvent.ErrorEvent -> {
                endCard?.destroy()
                endCard = null // Don't refer to prevent reuse
                val errorType = companionEvent.errorType
                handleError(ad, PlaybackException(errorType, "Failed to load companion ad."), companionEvent.creative)
            }
        }
    }

    private fun handleIconEvent(ad: CreativeAd<*>, iconEvent: IconEvent) {
        TODO()
    }

    private fun handleError(ad: AdapterValidationException?, error: ErrorException, creative: Creative? = null) {
        // ERRORCODE carries the numeric error code as a string.
        ad?.trackError(creative, mapOf("ERRORCODE" to error.errorCode.code.toString()))

        val errorData = buildErrorData(error)

        // Companion failures are only logged and the linear ad keeps playing. Other errors move to
        // the next ad after content ended, ask the host to resume content when it is resumable,
        // and otherwise reach the listener as onAdError.
        when (error.errorCode) {
            AdErrorType.COMPANION_AD_RENDERING_FAILED,
            AdErrorType.COMPANION_AD_REQUIRED_COMPANION_RENDERING_FAILED,
            AdErrorType.COMPANION_AD_FETCHING_FAILED,
            AdErrorType.COMPANION_ASSET_MISMATCH -> {
                notifyAdEvent(currentAd, AdEventType.LOG, errorData)
            }

            else -> {
                // VAST media player

                // When the content has finished.
                if (adsScheduler.isContentEnded()) {
                    notifyAdEvent(currentAd, AdEventType.LOG, errorData)
                    playNextOrResume()
                }

                // When the content is starting or resuming.
                else if (adsScheduler.isContentResumable()) {
                    notifyAdEvent(currentAd, AdEventType.LOG, errorData)
                    notifyAdEvent(currentAd, AdEventType.CONTENT_RESUME_REQUESTED)
                }

                else {
                    dispatchAdError(error)
                }
            }
        }

        // For PLAY errors on a linear creative, media details go with the device report. A missing
        // delivery is reported as "Unknown".
        if (error.errorType == ErrorType.PLAY) {
            (ad as? LinearCreative)?.getResolvedMediaInfo()?.let {
                val extraData = mutableMapOf<String, String>()
                extraData["mediaUrl"] = it.mediaUrl
                extraData["mediaType"] = it.mediaType
                extraData["mediaDelivery"] = it.mediaDelivery?.name ?: "Unknown"
                DeviceEnvironment.report(ErrorCategory.VIDEO_ERROR, error, extraData)
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Ad Player
    //-----------------------------------------------------------------------------------------------------------------

    override fun onContentResumeRequested() {
        // Only acts when no ad is current. CONTENT_RESUME_REQUESTED is sent only for
        // content-driven playback before content completes and after the player left STATE_NONE.
        // ALL_ADS_COMPLETED follows either way.
        if (currentAd == null) {
            // returns to content: a specific set of cases
            if (isContentDriven && !contentCompleted.get() && playerState != AdState.STATE_NONE) {
                notifyAdEvent(null, AdEventType.CONTENT_RESUME_REQUESTED)
            }
            notifyAdEvent(null, AdEventType.ALL_ADS_COMPLETED)
        }
    }

    override fun onAllAdsCompleted() {
        if (currentAd == null
            && isContentDriven
            && playerState != AdState.STATE_NONE
        ) {
            notifyAdEvent(null, AdEventType.CONTENT_RESUME_REQUESTED)
        }
    }

    override fun onBuffering(adMediaInfo: ResolvedAdMediaInfo) {
        setPlayerState(AdState.STATE_NONE)
        // A timeout of 0 or less disables the load watchdog. onPrepared, pauseAd and
        // stopAdPlayback cancel it, otherwise checkMediaLoadTimeout runs.
        if (getMediaLoadTimeoutMillis() > 0) {
            bufferTimeout.schedule(getMediaLoadTimeoutMillis()) { checkMediaLoadTimeout() }
        }
        notifyAdEvent(currentAd, AdEventType.AD_BUFFERING)
    }

    fun onContentComplete() {
        contentCompleted.set(true)
        playNextOrResume()
    }

    override fun onError(adMediaInfo: ResolvedAdMediaInfo, error: PlaybackException) {
        val ad = currentAd
        handleError(ad, error, ad?.getCreative())
    }

    override fun onEnded(adMediaInfo: ResolvedAdMediaInfo) {
        progressTimer.cancel()
        // With autoPlayNextAd the ad is stopped and the end card or next ad follows. Otherwise the
        // ad stays current in STATE_ENDED until skipped or closed.
        if (renderingOptions.autoPrepareNextAd) {
            stopAdPlayback()

            notifyAdEvent(currentAd, AdEventType.COMPLETED)
            showEndCardOrResume()
        } else {
            setPlayerState(AdState.STATE_ENDED)
            notifyAdEvent(currentAd, AdEventType.COMPLETED)
        }
    }

    override fun onMuteChanged(adMediaInfo: ResolvedAdMediaInfo, muted: Boolean) {
        notifyAdEvent(currentAd, if (muted) AdEventType.MUTED else AdEventType.UNMUTED)
        updateProgress()
    }

    override fun onPause(adMediaInfo: ResolvedAdMediaInfo) {
        setPlayerState(AdState.STATE_PAUSED)
        progressTimer.cancel()
        notifyAdEvent(currentAd, AdEventType.PAUSED)
    }

    override fun onPlay(adMediaInfo: ResolvedAdMediaInfo) {
        setPlayerState(AdState.STATE_PLAYING)
        progressTimer.schedule()
    }

    override fun onPrepared(adMediaInfo: ResolvedAdMediaInfo) {
        // When a media in the ad is prepared
        bufferTimeout.cancel()
        setPlayerState(if (adPlayer.isEnded()) AdState.STATE_ENDED else AdState.STATE_PAUSED)
        notifyAdEvent(currentAd, AdEventType.MEDIA_LOADED)
    }

    override fun onResume(adMediaInfo: ResolvedAdMediaInfo) {
        setPlayerState(AdState.STATE_PLAYING)
        progressTimer.schedule()
        notifyAdEvent(currentAd, AdEventType.RESUMED)
    }

    fun playNextOrResume() {
        // The finished ad's listener is detached before currentAd is cleared, so its late events
        // are not reported against the next ad. skippable is reset so every ad starts unskippable.
        currentAd?.setListener(null)
        currentAd = null
        skippable.set(false)

        val nextAd = pollPlayableAd()
        if (nextAd != null) {
            playAd(nextAd)
        } else {
            adsScheduler.onAllAdsCompleted()
        }
    }

    fun resumeAd() {
        when (val adWithProvider = currentAd) {
            is LinearCreative -> {
                if (!adPlayer.isEnded()) {
                    adPlayer.play(adWithProvider.getResolvedMediaInfo())
                }
            }

            else -> {
                // There is no active media in the playing.
                // Announces an ad pending playback.
                if (pendingLoaded.compareAndSet(true, false)) {
                    val nextAd = findPlayableAd()
                    if (nextAd != null) {
                        notifyAdEvent(nextAd, AdEventType.LOADED)
                    }
                }
            }
        }
    }

    fun rewindAd() {
        val adInfo = currentAd
        when (adInfo) {
            is LinearCreative -> {
                adPlayer.seekTo(adInfo.getResolvedMediaInfo(), 0)
                adPlayer.play(adInfo.getResolvedMediaInfo())
            }

            else -> {
                // There is no active media in the playing.
                // Rewind has no effect.
            }
        }
    }

    fun showEndCardOrResume() {
        if (endCard != null) {
            // The callback destroys the end card, reports its error if any, and then always moves
            // on to the next ad or content.
            endCard?.showEndCardIfHasEndCard { error ->
                getEndCard()?.destroy()
                endCard = null
                error?.let {
                    handleError(getCurrentAd(), PlaybackException(error.errorType, "Failed to load companion ad."), error.creative)
                }
                playNextOrResume()
            }
        } else {
            playNextOrResume()
        }
    }

    fun skipAd() {
        // Playback stops and the flow advances even when the ad is not skippable. SKIPPED is sent
        // only when skippable was set, and compareAndSet clears it so a repeat skip does not
        // resend it.
        stopAdPlayback()

        if (skippable.compareAndSet(true, false)) {
            // During an ad playback and skippable.
            currentAd?.let {
                notifyAdEvent(it, AdEventType.SKIPPED)
            }
        }
        showEndCardOrResume()
    }

    fun startAdPlayback() {
        // Runs only once per load.
        if (loadRequested.compareAndSet(false, true)) {
            if (isContentDriven) {
                // Plays the ad already assigned to currentAd, if any.
                val nextAd = currentAd
                if (nextAd is LinearCreative) {
                    adPlayer.play(nextAd.getResolvedMediaInfo())
                } else {
                    Logger.i(LOG_TAG, "No playable ad.")
                }
            } else {
                if (currentAd != null) {
                    Logger.w(LOG_TAG, "There is already an ad in play.")
                    return
                }
                // Without content-driven playback, plays the first playable preloaded ad.
                val nextAd = pollPlayableAd()
                if (nextAd != null) {
                    playAd(nextAd)
                }
            }
        }
    }

    fun stopAdPlayback() {
        setPlayerState(AdState.STATE_NONE)

        // An end card that has something to show is kept so showEndCardOrResume can display it
        // after the stop.
        if (!hasEndCard()) {
            endCard?.destroy()
            endCard = null
        }

        bufferTimeout.cancel()

        when (val ad = currentAd) {
            is LinearCreative -> {
                adPlayer.stop(ad.getResolvedMediaInfo())
                // Detaching here keeps callbacks from a stopped media file from reaching this
                // manager.
                adPlayer.removeListener(this)
            }

            else -> {

            }
        }
    }

    fun getAdProgress(): AdProgress {
        return adPlayer.getAdProgress()
    }

    private fun getContentProgress(): AdProgress {
        return adsRequest.contentProgressProvider?.getContentProgress() ?: AdProgress.NONE
    }

    fun updateProgress() {
        var progress: AdProgress = AdProgress.NONE
        // With no current ad, a progress tick starts the next playable ad. playAd already sets
        // currentAd, so the assignment below only matters when nothing was playable, leaving it
        // null.
        if (currentAd == null) {
            val nextAd = pollPlayableAd()
            nextAd?.let {
                playAd(it)
            }
            currentAd = nextAd
        }

        currentAd?.let {
            when (it) {
                is LinearCreative -> {
                    progress = getAdProgress()
                    // skipOffset is compared directly with currentTimeMillis. With 5000, the ad
                    // becomes skippable at the first tick past 5000. A value of 0 or less never
                    // enables skipping. The flag check makes SKIPPABLE_STATE_CHANGED fire once per
                    // ad.
                    if (it.skipOffset > 0 && progress.currentPosition > it.skipOffset && !skippable.get()) {
                        skippable.set(true)
                        notifyAdEvent(it, AdEventType.SKIPPABLE_STATE_CHANGED)
                    }
                    notifyAdEvent(it, AdEventType.AD_PROGRESS)
                }

                is NonLinearAd -> {
                    progress = getContentProgress()
                }

                else -> {

                }
            }

            it.updateProgress(it.getCreative(), progress, emptyMap())
        }

        adView?.update(playerState, progress, adPlayer.isMuted())
        endCard?.update(playerState, progress, adPlayer.isMuted())
    }

    private fun getMediaLoadTimeoutMillis(): Long {
        return renderingOptions.loadVideoTimeout
    }

    private fun playAd(ad: CreativeAd<*>) {
        // currentAd is set before the views are initialized so their callbacks see the new ad. The
        // player listener is added before load so onPrepared and onBuffering are received.
        currentAd = ad // set playing
        initializeAdView(ad)
        initializeCompanionAdView(ad)
        ad.setListener { adEventType ->
            notifyAdEvent(ad, adEventType)
        }
        when (ad) {
            is LinearCreative -> {
                if (isContentDriven) {
                    // Pauses the content while the ad plays.
                    notifyAdEvent(ad, AdEventType.CONTENT_PAUSE_REQUESTED)
                }
                adPlayer.addListener(this)
                adPlayer.load(ad.getResolvedMediaInfo(), ad.adPodInfo)
            }

            is NonLinearAd -> {
                // A non-linear ad needs content-driven playback. Otherwise it is reported as a
                // rendering failure.
                if (!isContentDriven) {
                    val error = PlaybackException(
                        AdErrorType.NON_LINEAR_AD_RENDERING_FAILED, "Unable to display NonLinearAd because content progress provider is null.")
                    handleError(ad, error, ad.getCreative())
                }
            }

            else -> Unit
        }
    }

    private fun initializeAdView(ad: CreativeAd<*>) {
        adView?.let { view ->
            view.setEventListener { eventProvider ->
                handleEvent(ad, eventProvider)
            }
            view.initialize(ad, adsRequest, renderingOptions)
        }
    }

    private fun initializeCompanionAdView(ad: CreativeAd<*>) {
        // With a companion slot, the factory builds the end card and its ErrorException is handled
        // as a companion error, which is only logged. Without a slot, an error is raised only when
        // some companion is marked ALL or ANY.
        if (ad.getCompanions().isNotEmpty()) {
            companionContainer?.let { container ->
                try {
                    val companionAdViewGroup =
                        renderingOptions.companionAdViewFactory.create(context, container, ad.getCompanions())
                    endCard = companionAdViewGroup
                    companionAdViewGroup?.setEventListener { eventProvider ->
                        handleEvent(ad, eventProvider)
                    }
                } catch (e: ErrorException) {
                    handleError(ad, e)
                }
                return
            }

            // Without a companion slot, a required companion can't be displayed.
            val mediaInfos: List<MediaConstraints> = ad.getCompanions()
            if (mediaInfos.any {
                    it.required == MediaConstraints.RequirementMode.ALL || it.required == MediaConstraints.RequirementMode.ANY
                }) {
                handleError(
                    ad,
                    PlaybackException(
                        AdErrorType.COMPANION_AD_REQUIRED_COMPANION_RENDERING_FAILED,
                        "Failed to display required companion."
                    )
                )
            }
        }
    }

    private fun setPlayerState(state: AdState) {
        // Views refresh only on an actual state change, so repeated calls with the same state are
        // cheap.
        if (playerState != state) {
            playerState = state
            updateProgress()
        }
    }

    fun hasEndCard(): Boolean {
        return endCard?.hasEndCard() == true
    }

    private fun dispatchAdEvent(ad: LinearCreative2?, adEventType: AdEventType, adData: Map<String, String> = emptyMap()) {
        var event = VideoAdEventData(ad, adEventType, adData)
        listener?.onAdEvent(event)
    }

    private fun dispatchAdError(error: ErrorException) {
        listener?.onAdError(error)
    }

    private fun notifyAdEvent(ad: CreativeAd<*>?, adEventType: AdEventType, adData: Map<String, String> = emptyMap()) {
        // Tracking runs before dispatch and only for these four event types. A null ad is
        // dispatched without tracking.
        if (ad != null) {
            when (adEventType) {
                AdEventType.STARTED -> ad.trackImpression(ad.getCreative())
                AdEventType.AD_CLICKED -> ad.trackClick(ad.getCreative())
                AdEventType.MEDIA_LOADED -> ad.trackLoaded(ad.getCreative())
                AdEventType.COMPLETED -> ad.trackComplete(ad.getCreative())
                else -> Unit
            }
        }
        dispatchAdEvent(ad, adEventType, adData)
    }

    fun getCurrentAd(): CreativeAd<*>? {
        return currentAd
    }

    fun getAdView(): AdControlsView? {
        return this.adView
    }

    fun getEndCard(): CompanionAdViewGroup? {
        return this.endCard
    }

    private fun buildErrorData(error: ErrorException): Map<String, String> {
        return mapOf(
            "type" to error.errorType.name,
            "errorCode" to error.errorCode.code.toString(),
            "errorMessage" to (error.message ?: "Unknown error.")
        )
    }

    fun reset() {
        // The scheduler is detached first so its callbacks cannot re-enter during teardown.
        // Playback is stopped before the player is released. Every flag is cleared so initialize
        // and startAdPlayback can run again.
        adsScheduler.listener = null

        stopAdPlayback()

        adPlayer.release()
        adPlayer.removeListener(this)

        loadRequested.set(false)
        setPlayerState(AdState.STATE_NONE)

        adContainer.removeView(adView)
        adView = null
        endCard?.destroy()
        endCard = null

        currentAd?.setListener(null)

        currentAd = null
        pendingAds.clear()

        listener = null

        renderingOptions = VideoAdsRenderingOptions()

        bufferTimeout.cancel()

        progressTimer.cancel()

        skippable.set(false)
        contentCompleted.set(false)
        pendingLoaded.set(false)
    }

    private val clickHandler: ClickHandler
        get() = renderingOptions.clickHandler

    /**
     * Unlike pollPlayableAd, this leaves the ad queued, so announcing LOADED does not use it up.
     */
    private fun findPlayableAd(): CreativeAd<*>? {
        return pendingAds.find { isPlayable(it) }
    }

    /**
     * Removes and returns the first playable ad in load order. Ads not yet playable stay queued
     * for a later poll. An empty queue returns null.
     */
    private fun pollPlayableAd(): CreativeAd<*>? {
        val iterator = pendingAds.iterator()
        while (iterator.hasNext()) {
            val ad = iterator.next()
            if (isPlayable(ad)) {
                iterator.remove()
                return ad
            }
        }
        return null
    }

    /**
     * Start offset 0 means always playable. A positive offset is a mid-roll, playable while
     * content time is within the offset plus OFFSET_TOLERANCE_MS, inclusive: an offset of 30000
     * plays from 30000 to 40000 ms. A negative offset is a post-roll, playable only after
     * onContentComplete has set contentCompleted.
     */
    private fun isPlayable(adWithTracker: CreativeAd<*>): Boolean {
        val contentTimeOffsetMillis = getContentProgress().currentPosition
        val adTimeOffsetMillis = adWithTracker.adPodInfo.timeOffsetMillis
        if (adTimeOffsetMillis == 0L) {
            return true
        }

        return if (adTimeOffsetMillis > 0) {
            // mid rolls
            contentTimeOffsetMillis in adTimeOffsetMillis..(adTimeOffsetMillis + OFFSET_TOLERANCE_MS)
        } else {
            // post rolls
            contentCompleted.get()
        }
    }

    fun checkMediaLoadTimeout() {
        stopAdPlayback()
        (currentAd as? LinearCreative)?.let {
            val error = LoadException(AdErrorType.VAST_MEDIA_LOAD_TIMEOUT, "Media file loading reached a timeout of ${getMediaLoadTimeoutMillis()} ms.")
            val creative = currentAd?.getCreative()
            handleError(it, error, creative)
        }
    }

    fun pauseAd() {
        // Without a linear ad, pendingLoaded is set, so LOADED is held back until resumeAd.
        val currentAd = currentAd
        when (currentAd) {
            is LinearCreative -> {
                adPlayer.pause(currentAd.getResolvedMediaInfo())
            }

            else -> {
                // There is no active media in the playing.
                // Marks the next ad as pending.
                pendingLoaded.set(true)
            }
        }

        bufferTimeout.cancel()
        progressTimer.cancel()
    }

    companion object {
        val LOG_TAG: String = AdsRenderer::class.java.simpleName
        /**
         * 100 ms gives ten UI updates per second.
         */
        const val PROGRESS_INTERVAL_MS = 100L // 0.1 sec of progress interval for UI.
        /**
         * Width of the window after a mid-roll offset in which the ad may still start.
         */
        const val OFFSET_TOLERANCE_MS = 10000L // 10 sec of tolerance for playing a ad.
    }

}

/*
 * Hosts an out-stream video ad. It stacks a video texture, a buffering spinner, a saved-frame
 * layer, a thumbnail, a dimming layer and an ad overlay, and drives an ExoVideoPlayer. The ad SDK
 * controls playback through the AdPlayback object placed in each AdDisplayContainer. Player
 * callbacks come back through playerListener, which turns PlaybackState into AdState and notifies
 * the registered AdPlaybackListeners. Fields such as muted, playWhenReady, adProgress and
 * playbackState are kept between suspendAds or releaseAds and the next load or startAds, which
 * apply them again. loadAdRequest attaches playerListener and reset detaches it and clears the
 * state.
 */
package com.naver.ads.video.player

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.res.LayoutIds
import app.res.StringIds
import app.res.ViewIds
import app.util.ViewMeasureHelper
import app.video.AdErrorType
import app.video.AdProgress
import app.video.AdState
import app.video.AdsManager
import app.video.AdsRequest
import app.video.AudioFocusManager
import app.video.PlaybackException
import ads.companion.AdDisplayContainer
import ads.companion.AdPlayback
import ads.companion.CompanionAdSlot
import ads.companion.PlaybackState
import ads.companion.TransformOption
import ads.vast.ResolvedAdMediaInfo
import ads.vast.TimeOffset
import com.naver.ads.internal.video.ExoVideoPlayer
import playback.Player

class OutStreamVideoAdPlayback @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textureView: ResizableTextureView
    private val bufferingView: ProgressBar
    private val savedFrameView: SavedFrameView
    private val thumbnailView: TransformImageView
    private val player: Player
    private val dimmedView: View
    private val adOverlayView: ViewGroup
    /**
     * Set by AdPlayback.load and cleared by reset. While it is null, playerListener drops every
     * callback except the mute flag, and getAdProgress returns the cached value instead of asking
     * the player.
     */
    private var adMediaInfo: ResolvedAdMediaInfo? = null
    private var playWhenReady: Boolean = false
    private var muted: Boolean = false
    private var saveLastFrame: Boolean = false
    /**
     * Cached progress. load and startAds use its currentPosition as the position to seek to. It is
     * refreshed from the player only while adMediaInfo is set.
     */
    private var adProgress: AdProgress = AdProgress.NONE
    private val adPlayback: AdPlayback
    /**
     * Filled through adPlayback.addListener. The list does not check for duplicates, so a listener
     * added twice receives each event twice.
     */
    private val listeners: MutableList<AdPlayback.AdPlaybackListener> = mutableListOf()
    /**
     * Ad-level state kept apart from the player's own state. It decides whether PLAYING reports
     * onPlay or onResume, and whether a PAUSED callback is reported at all.
     */
    private var playbackState: AdState = AdState.STATE_NONE
    /**
     * DefaultOption makes updateBufferingVisibility leave every view's visibility unchanged.
     */
    private var bufferingOption: BufferingOrThumbnailVisibleOption = BufferingOrThumbnailVisibleOption.DefaultOption

    private val playerListener: Player.PlayerListener = object : Player.PlayerListener {
        override fun onPlaybackStateChanged(playbackState: PlaybackState) {
            // Callbacks that arrive before an ad is loaded, or after reset, are ignored.
            val adMediaInfo = adMediaInfo ?: return
            when (playbackState) {
                PlaybackState.PREPARING -> {
                    updateBufferingVisibility(true, false)
                    listeners.forEach { listener -> listener.onBuffering(adMediaInfo) }
                }
                PlaybackState.PREPARED -> {
                    val adProgress = getAdProgress()
                    // A stale ended state is dropped when the position is more than 1000 ms before
                    // the end. With a duration of 30000, position 5000 resets the state to NONE,
                    // while position 29500 fails the check (29500 > 29000) and keeps ENDED.
                    if (isEnded() && adProgress.currentPosition <= adProgress.duration - 1000) {
                        this@OutStreamVideoAdPlayback.playbackState = AdState.STATE_NONE
                    }
                    // While the ad still counts as ended, the end-of-playback visuals stay up
                    // instead of the loading views being hidden.
                    if (!isEnded()) {
                        updateBufferingVisibility(false, false)
                    }
                    listeners.forEach { listener -> listener.onPrepared(adMediaInfo) }
                }
                PlaybackState.PLAYING -> {
                    updateBufferingVisibility(false, false)
                    clearSavedFrame()
                    // The previous state is read before being overwritten, because it picks the
                    // event. PAUSED reports onResume, while NONE, ENDED and a repeated PLAYING all
                    // report onPlay.
                    val currState = this@OutStreamVideoAdPlayback.playbackState
                    this@OutStreamVideoAdPlayback.playbackState = AdState.STATE_PLAYING
                    when (currState) {
                        AdState.STATE_NONE, AdState.STATE_PLAYING, AdState.STATE_ENDED -> listeners.forEach { listener ->
                            listener.onPlay(adMediaInfo)
                        }
                        AdState.STATE_PAUSED -> {
                            listeners.forEach { listener -> listener.onResume(adMediaInfo) }
                        }
                        else -> {}
                    }
                }
                PlaybackState.PAUSED -> {
                    // Only a pause out of PLAYING is reported. Pauses while preparing, or repeated
                    // PAUSED callbacks, change nothing. The frame is captured so the paused image
                    // can stay visible.
                    if (this@OutStreamVideoAdPlayback.playbackState == AdState.STATE_PLAYING) {
                        saveFrame()
                        this@OutStreamVideoAdPlayback.playbackState = AdState.STATE_PAUSED
                        listeners.forEach { listener -> listener.onPause(adMediaInfo) }
                    }
                }
                PlaybackState.ENDED -> {
                    // The frame is saved and the end visuals are shown (isEnd true keeps the
                    // spinner hidden) before listeners hear onEnded. The cached progress is
                    // cleared only after the listeners have been notified.
                    saveFrame()
                    this@OutStreamVideoAdPlayback.playbackState = AdState.STATE_ENDED
                    updateBufferingVisibility(true, true)
                    listeners.forEach { listener -> listener.onEnded(adMediaInfo) }
                    adProgress = AdProgress.NONE
                }
                else -> {}
            }
        }

        override fun onError(error: Exception) {
            val adMediaInfo = adMediaInfo ?: return
            // Every player exception reaches listeners wrapped as VIDEO_PLAY_ERROR.
            listeners.forEach { listener ->
                listener.onError(
                    adMediaInfo,
                    PlaybackException(AdErrorType.VIDEO_PLAY_ERROR, error)
                )
            }
        }

        override fun onMuteChanged(mute: Boolean) {
            // The flag is updated before the null check, so it stays in step with the player even
            // when no ad is loaded.
            muted = mute
            val adMediaInfo = adMediaInfo ?: return
            listeners.forEach { listener -> listener.onMuteChanged(adMediaInfo, mute) }
        }
    }

    init {
        LayoutInflater.from(context).inflate(LayoutIds.video_ad_playback, this)
        setBackgroundColor(Color.BLACK)
        contentDescription = resources.getString(StringIds.video_ad_content_description)
        textureView = findViewById(ViewIds.texture_view)
        bufferingView = findViewById(ViewIds.buffering_view)
        savedFrameView = findViewById(ViewIds.frame_view)
        thumbnailView = findViewById(ViewIds.thumbnail_view)
        // The views must be found before the player gets the texture view to render into.
        player = ExoVideoPlayer(context)
        player.setVideoTextureView(textureView)
        dimmedView = findViewById(ViewIds.dimmed_view)
        adOverlayView = findViewById(ViewIds.ad_overlay_view)
        // The control surface the SDK drives. Each container made by createCompanionContainer
        // shares this one instance.
        adPlayback =  object : AdPlayback {
            override fun getAdProgress(): AdProgress {
                return this@OutStreamVideoAdPlayback.getAdProgress()
            }

            override fun load(adMediaInfo: ResolvedAdMediaInfo, adPodInfo: TimeOffset) {
                this@OutStreamVideoAdPlayback.adMediaInfo = adMediaInfo
                // The saved mute, autoplay flag and cached position are applied to the player when
                // media is loaded, so a suspended ad restarts where suspendAds left it.
                player.mute(muted)
                player.setVideoPath(adMediaInfo.mediaUrl)
                player.setMaxBitrateKbps(adMediaInfo.maxBitrateKbps)
                player.setPlayWhenReady(playWhenReady)
                player.seekTo(this@OutStreamVideoAdPlayback.adProgress.currentPosition)
            }

            override fun stop(adMediaInfo: ResolvedAdMediaInfo) {
                // Resetting to NONE makes the next PLAYING report onPlay rather than onResume.
                this@OutStreamVideoAdPlayback.playbackState = AdState.STATE_NONE
                this@OutStreamVideoAdPlayback.adProgress = AdProgress.NONE
                player.stop()
            }

            override fun play(adMediaInfo: ResolvedAdMediaInfo) {
                player.play()
            }

            override fun mute(mute: Boolean) {
                player.mute(mute)
            }

            override fun pause(adMediaInfo: ResolvedAdMediaInfo) {
                player.pause()
            }

            override fun seekTo(adMediaInfo: ResolvedAdMediaInfo, positionMilliSecond: Long) {
                player.seekTo(positionMilliSecond)
            }

            override fun isEnded(): Boolean {
                return this@OutStreamVideoAdPlayback.isEnded()
            }

            override fun release() {
                // State and progress are cleared, but registered listeners are kept.
                this@OutStreamVideoAdPlayback.playbackState = AdState.STATE_NONE
                this@OutStreamVideoAdPlayback.adProgress = AdProgress.NONE
                player.release()
            }

            override fun addListener(listener: AdPlayback.AdPlaybackListener) {
                listeners.add(listener)
            }

            override fun removeListener(listener: AdPlayback.AdPlaybackListener) {
                listeners.remove(listener)
            }

            override fun isMuted(): Boolean {
                return player.isMuted
            }
        }
    }

    @JvmOverloads
    fun getAdDisplayContainer(): AdDisplayContainer {
        // Each call builds a new container without a companion slot, wrapping the same overlay
        // view and adPlayback.
        return createCompanionContainer()
    }

    fun getAdProgress(): AdProgress {
        if (adMediaInfo != null) {
            // The three player positions are read together into a fresh AdProgress and cached, so
            // later resumes can use the value.
            adProgress = AdProgress(player.getCurrentPosition(), player.getBufferedPosition(), player.getDuration())
        }
        return adProgress
    }

    /**
     * 현재 player 의 AudioFocusManager 를 반환합니다.
     *
     * @return player 의 AudioFocusManager
     */
    fun getAudioFocusManager(): AudioFocusManager {
        return player.getAudioFocusManager()
    }

    /**
     * Get play when ready.
     *
     * @return play when ready.
     */
    fun getPlayWhenReady(): Boolean {
        // The player's current value is cached, so a later startAds call with no explicit flag
        // uses it.
        playWhenReady = player.getPlayWhenReady()
        return playWhenReady
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The texture view is measured first with the parent's specs, and its size sets this
        // view's size. For example, a texture of 640x360 under an AT_MOST 1080 width spec gives
        // 640, while an EXACTLY 1080 spec gives 1080.
        measureChild(textureView, widthMeasureSpec, heightMeasureSpec)
        val childWidth = textureView.measuredWidth
        val childHeight = textureView.measuredHeight
        val widthSize =
            View.resolveSize(suggestedMinimumWidth.coerceAtLeast(childWidth), widthMeasureSpec)
        val heightSize = View.resolveSize(childHeight, heightMeasureSpec)

        // The frame, thumbnail, dim and overlay layers are forced to exactly the video's area so
        // they cover it.
        ViewMeasureHelper.measureExactly(savedFrameView, widthSize, heightSize)
        ViewMeasureHelper.measureExactly(thumbnailView, widthSize, heightSize)
        ViewMeasureHelper.measureExactly(dimmedView, widthSize, heightSize)
        ViewMeasureHelper.measureExactly(adOverlayView, widthSize, heightSize)
        // The spinner keeps its own size rather than being stretched.
        measureChild(bufferingView, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * 음소거 여부를 설정합니다.
     *
     * @param mute 음소거 여부
     */
    fun setMuted(mute: Boolean) {
        // Stored as well as applied, so load and startAds restore it after the player is released.
        muted = mute
        player.mute(mute)
    }

    /**
     * Start ads manager.
     *
     * @param adsManager    ads manager
     * @param playWhenReady the flag whether video should be played
     */
    @JvmOverloads
    fun startAds(adsManager: AdsManager, playWhenReady: Boolean? = null) {
        // Runs only when media is already known, as after suspendAds. It points the player back at
        // the media and at the cached position.
        adMediaInfo?.let { adMediaInfo ->
            player.mute(muted)
            player.seekTo(adProgress.currentPosition)
            player.setVideoPath(adMediaInfo.mediaUrl)
            player.setMaxBitrateKbps(adMediaInfo.maxBitrateKbps)
        }

        // An explicit argument wins; otherwise the stored flag is used.
        val shouldPlay: Boolean = playWhenReady ?: this.playWhenReady
        player.setPlayWhenReady(shouldPlay)

        // An ended ad keeps its end visuals and leaves the ads manager untouched.
        if (playbackState == AdState.STATE_ENDED) {
            updateBufferingVisibility(true, true)
            return
        }

        if (shouldPlay) {
            adsManager.resume()
        } else {
            adsManager.pause()
        }
    }

    fun seekToPosition(position: Long): Boolean {
        // Returns false without seeking when no ad is loaded.
        adMediaInfo?.let {
            player.seekTo(position)
            return true
        }
        return false
    }

    fun showAdOverlay() {
        adOverlayView.alpha = 1f
    }

    /**
     * Release ads.
     *
     * @param adsManager ads manager
     */
    fun releaseAds(adsManager: AdsManager) {
        // Autoplay and position are forgotten, but mute is read from the player before release so
        // it carries over.
        playWhenReady = false
        muted = player.isMuted
        adProgress = AdProgress.NONE
        player.release()
        adsManager.pause()
    }

    /**
     * Suspend ads.
     *
     * @param adsManager ads manager
     */
    fun suspendAds(adsManager: AdsManager) {
        // Autoplay, mute and position are captured before player.release, since getAdProgress
        // reads the live player. bufferedPosition is set to -1 in the saved progress.
        playWhenReady = player.getPlayWhenReady()
        muted = player.isMuted
        adProgress = getAdProgress().copy(bufferedPosition = -1)
        adsManager.pause()
        player.release()
    }

    fun clearSavedFrame() {
        savedFrameView.clearFrame()
    }

    /**
     * Update buffering and thumbnail visibility.
     *
     * @param state whether buffering or thumbnail is shown
     * @param isEnd whether playback has ended
     */
    fun updateBufferingVisibility(state: Boolean, isEnd: Boolean) {
        // Visible with a drawable: the spinner stays hidden, the thumbnail follows state, and the
        // texture is shown again when state is false. Visible without a drawable: the spinner
        // follows state except at the end, and the thumbnail stays hidden.
        when(val option = bufferingOption) {
            is BufferingOrThumbnailVisibleOption.DefaultOption -> {}
            is BufferingOrThumbnailVisibleOption.Visible -> {
                val visibility = if (state) VISIBLE else GONE
                if (option.drawable != null) {
                    bufferingView.visibility = GONE
                    thumbnailView.visibility = visibility
                    if (!state) {
                        textureView.visibility = VISIBLE
                    } else if (player !is ExoVideoPlayer) {
                        textureView.visibility = INVISIBLE
                    }
                } else {
                    if (isEnd) {
                        bufferingView.visibility = GONE
                    } else {
                        bufferingView.visibility = visibility
                    }
                    thumbnailView.visibility = GONE
                }
            }
        }
    }

    /**
     * Create companion container.
     *
     * @param companionAdSlot companion ad slot
     * @return companion container
     */
    @JvmOverloads
    fun createCompanionContainer(companionAdSlot: CompanionAdSlot? = null): AdDisplayContainer {
        return AdDisplayContainer(adOverlayView, adPlayback, companionAdSlot)
    }

    /**
     * Set aspect ratio.
     *
     * @param aspectRatio aspect ratio
     */
    fun setAspectRatio(aspectRatio: Float) {
        textureView.setAspectRatio(aspectRatio)
    }

    /**
     * Set resize type.
     *
     * @param type type
     */
    fun setResizeType(type: Int) {
        textureView.setResizeType(type)
    }

    /**
     * Whether to save last frame.
     *
     * @param saveLastFrame save last frame
     */
    fun setSaveLastFrame(saveLastFrame: Boolean) {
        this.saveLastFrame = saveLastFrame
        // Turning the option off also discards any frame already captured.
        if (!saveLastFrame) {
            clearSavedFrame()
        }
    }

    /**
     * Set transform options.
     *
     * @param transformOption transform option
     */
    fun setTransformOptions(transformOption: TransformOption) {
        // The same transform goes to the video and the thumbnail so the two line up.
        textureView.setTransformOption(transformOption)
        thumbnailView.setTransform(transformOption)
    }

    fun saveFrame() {
        // Captures only when setSaveLastFrame enabled it.
        if (saveLastFrame) {
            savedFrameView.captureFrame(textureView)
        }
    }

    fun reset() {
        // Runs before bufferingOption is reset, so the views are hidden under the option that
        // showed them.
        updateBufferingVisibility(false, false)
        bufferingOption = BufferingOrThumbnailVisibleOption.DefaultOption
        thumbnailView.setImageDrawable(null)
        hideAdOverlay()
        playWhenReady = false
        muted = false
        adProgress = AdProgress.NONE
        adMediaInfo = null
        playbackState = AdState.STATE_NONE
        // Once detached, player callbacks no longer reach this view until loadAdRequest attaches
        // the listener again.
        player.removePlayerListener(playerListener)
    }

    fun hideAdOverlay() {
        adOverlayView.alpha = 0f
    }

    /**
     * Load ad request.
     *
     * @param adsRequest adsRequest
     */
    @JvmOverloads
    fun loadAdRequest(
        adsRequest: AdsRequest,
        adProgress: AdProgress = AdProgress.NONE,
        backBufferDurationMillis: Int = 0,
        bufferingOrThumbnailVisibleOption: BufferingOrThumbnailVisibleOption = BufferingOrThumbnailVisibleOption.DefaultOption,
        dimmedColor: Int? = null,
        isPlaybackEnded: Boolean = false
    ) {
        // Stored first because the updateBufferingVisibility call below reads it.
        bufferingOption = bufferingOrThumbnailVisibleOption
        // Cleared so a previous ad's thumbnail is not shown when the new option has no drawable.
        thumbnailView.setImageDrawable(null)
        if (bufferingOrThumbnailVisibleOption is BufferingOrThumbnailVisibleOption.Visible) {
            bufferingOrThumbnailVisibleOption.drawable?.let {
                thumbnailView.setImageDrawable(it)
            }
            thumbnailView.setScaleType(bufferingOrThumbnailVisibleOption.scaleType)
        }
        updateBufferingVisibility(true, false)
        // The dim layer is hidden unless a color is passed.
        dimmedView.visibility = GONE
        dimmedColor?.let {
            dimmedView.visibility = VISIBLE
            dimmedView.setBackgroundColor(it)
        }
        showAdOverlay()
        playWhenReady = adsRequest.isAutoPlay
        muted = adsRequest.isMuted
        // The starting state comes from the arguments: isPlaybackEnded gives ENDED. Otherwise a
        // position such as 12000 gives PAUSED, so the first PLAYING reports onResume, and position
        // 0 gives NONE, which reports onPlay.
        this.adProgress = adProgress.copy(bufferedPosition = -1)
        playbackState = if (isPlaybackEnded) AdState.STATE_ENDED else
            if (this.adProgress.currentPosition > 0L) AdState.STATE_PAUSED else AdState.STATE_NONE

        // Mute, back buffer and autoplay are set on the player before playerListener is attached
        // again.
        player.removePlayerListener(playerListener)
        player.mute(muted)
        player.setBackBufferDurationMillis(backBufferDurationMillis)
        player.setPlayWhenReady(playWhenReady)
        player.addPlayerListener(playerListener)
    }

    fun isEnded(): Boolean {
        return playbackState == AdState.STATE_ENDED
    }

    /**
     * Refresh muted flag.
     */
    fun refreshMuted(): Boolean {
        // Re-reads the player, since mute can change outside setMuted.
        muted = player.isMuted
        return muted
    }

    fun isPlaying(): Boolean {
        return player.isPlaying()
    }

    /**
     * Chooses the loading visuals. Visible with a drawable uses it as a thumbnail, scaled with
     * scaleType. Visible without a drawable uses the spinner. DefaultOption leaves the views
     * untouched.
     */
    sealed interface BufferingOrThumbnailVisibleOption {
        class Visible(
            val drawable: Drawable?,
            val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
        ) : BufferingOrThumbnailVisibleOption
        object DefaultOption : BufferingOrThumbnailVisibleOption
    }
}

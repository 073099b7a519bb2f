/*
 * Adapts an ExoPlayer engine to the Player base class and reports its playback, mute and error
 * changes to every registered PlayerListener. Setters store their value in a field first and pass
 * it to the engine only when one exists. setMediaItem rebuilds the engine through createPlayer,
 * which reapplies the stored play-when-ready flag, mute, bitrate cap, texture view and pending
 * seek position. Engine events go through playerListener into setPlaybackState, which notifies
 * listeners only on a real change. After releaseInternal the engine is gone, so playback needs
 * another setVideoPath before it can restart.
 */
package com.naver.ads.internal.video

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.TextureView
import ads.util.Logger
import app.video.AudioFocusManager
import ads.companion.PlaybackState
import playback.Player
import playback.Player.PlayerListener
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

/**
 * Wraps an SimpleExoPlayer and keeps settings made before it exists, so each new engine built in
 * createPlayer starts with them.
 */
internal class ExoVideoPlayer(context: Context) : Player(context) {

    private var textureView: TextureView? = null
    private var player: SimpleExoPlayer? = null
    private var playWhenReady: Boolean = false
    private var muted: Boolean = false
    private var seekPosition: Long = 0L
    private var backBufferDurationMillis: Int = 0
    private var maxBitrateKbps: Int = -1
    /**
     * Changed only through setPlaybackState, so every change reaches the listeners exactly once.
     */
    private var playbackState: PlaybackState = PlaybackState.IDLE

    private val listeners = mutableListOf<PlayerListener>()
    private val audioFocusManager = AudioFocusManager.create(context, Handler(mainLooper))

    private val playerListener = object : com.google.android.exoplayer2.Player.EventListener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Stores the engine's flag in the field so a rebuilt engine gets it back; it also
            // hands the same value back to the engine.
            setPlayWhenReady(playWhenReady)
            // Only the PLAYING and PAUSED states are toggled here; in PREPARING or ENDED a
            // play-when-ready change leaves the state as it is.
            if (playbackState == PlaybackState.PLAYING && !playWhenReady) {
                setPlaybackState(PlaybackState.PAUSED)
            } else if (playbackState == PlaybackState.PAUSED && playWhenReady) {
                setPlaybackState(PlaybackState.PLAYING)
            }
        }

        override fun onPlaybackStateChanged(state: Int) {
            player?.let { player ->
                Logger.i(LOG_TAG, "Player state changed to state $state and will play when ready: ${player.getPlayWhenReady()}")
                // Engine state codes map as listed in the when; any other code becomes IDLE.
                setPlaybackState(
                    when (state) {
                        2 -> PlaybackState.PREPARING
                        3 -> {
                            // PREPARED is emitted before PAUSED or PLAYING. Because of this, a
                            // repeated code 3 while PLAYING fires PREPARED and then PLAYING again,
                            // since each one differs from the state before it.
                            setPlaybackState(PlaybackState.PREPARED)
                            if (!player.getPlayWhenReady()) PlaybackState.PAUSED else PlaybackState.PLAYING
                        }
                        4 -> {
                            // Audio focus is given up before ENDED reaches the listeners.
                            audioFocusManager.abandonAudioFocusIfHeld()
                            PlaybackState.ENDED
                        }
                        else -> PlaybackState.IDLE
                    },
                )
            }
        }

        // Errors are only forwarded; the playback state is not changed here.
        override fun onPlayerError(error: ExoPlaybackException) {
            listeners.forEach { listener ->
                listener.onError(
                    error,
                )
            }
        }
    }

    override fun getPlayWhenReady(): Boolean = playWhenReady

    override val isMuted: Boolean
        get() = muted

    override fun isPlaying(): Boolean = player?.isPlaying() ?: false
    fun isLoading(): Boolean = player?.isLoading() ?: false

    fun getPlaybackState(): PlaybackState = playbackState

    /**
     * Returns -1 when there is no engine.
     */
    override fun getDuration(): Long = player?.getDuration() ?: -1L

    override fun getCurrentPosition(): Long {
        return when (playbackState) {
            // Once ended, the position is reported as the full duration, so progress reads as
            // complete.
            PlaybackState.ENDED -> getDuration()
            else -> player?.getCurrentPosition() ?: -1L
        }
    }

    override fun getBufferedPosition(): Long = player?.getBufferedPosition() ?: -1L
    override fun getAudioFocusManager(): AudioFocusManager = audioFocusManager
    fun getVolume(): Float = player?.getVolume() ?: 0f

    override fun addPlayerListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    override fun removePlayerListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    /**
     * Kept in the field so that createPlayer can apply it to the next engine.
     */
    override fun setPlayWhenReady(playWhenReady: Boolean) {
        this.playWhenReady = playWhenReady
        player?.setPlayWhenReady(playWhenReady)
    }

    override fun setVideoPath(uri: String) = setMediaItem(MediaItem.fromUri(uri))
    fun setVideoPath(uri: Uri) = setMediaItem(MediaItem.fromUri(uri))

    /**
     * Kept so that createPlayer can attach the view to each new engine.
     */
    override fun setVideoTextureView(textureView: TextureView) {
        this.textureView = textureView
        player?.setVideoTextureView(textureView)
    }

    // Without a player the position is kept for the next one; otherwise it is cleared.
    override fun seekTo(positionMillis: Long) {
        // For example, seekTo(5000) with no engine stores 5000, and the next setMediaItem starts
        // there. With an engine, the field is reset to 0, so a later rebuild starts from 0.
        seekPosition = player?.let {
            it.seekTo(positionMillis)
            0L
        } ?: positionMillis
    }

    /**
     * Only stored; it takes effect in the load control of the next engine that createPlayer
     * builds, not the current one.
     */
    override fun setBackBufferDurationMillis(durationMillis: Int) {
        backBufferDurationMillis = durationMillis
    }

    /**
     * Applied to the current engine's track selector at once. The cast holds because createPlayer
     * always installs a DefaultTrackSelector. The value is also stored so a rebuild reapplies it.
     */
    override fun setMaxBitrateKbps(maxBitrateKbps: Int) {
        player?.let {
            val maxVideoBitrate = Player.toMaxVideoBitrate(maxBitrateKbps)
            val trackSelector = it.trackSelector as DefaultTrackSelector
            trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoBitrate(maxVideoBitrate))
        }
        this.maxBitrateKbps = maxBitrateKbps
    }

    override fun playInternal() {
        player?.play()
    }

    override fun pauseInternal() {
        player?.pause()
    }

    override fun stopInternal() {
        // IDLE is sent while the listener is still attached to our list. Removing playerListener
        // afterwards keeps the engine's own stop events from reaching it. The engine is kept,
        // unlike in releaseInternal.
        setPlaybackState(PlaybackState.IDLE)
        player?.removeListener(playerListener)
        player?.stop()
    }

    override fun releaseInternal() {
        // Only playWhenReady and muted go back to their defaults. The seek position, bitrate cap,
        // back buffer and texture view remain for a later engine.
        playWhenReady = false
        muted = false
        setPlaybackState(PlaybackState.IDLE)
        player?.removeListener(playerListener)
        player?.release()
        player = null
    }

    override fun muteInternal(mute: Boolean) {
        // The volume is set, and listeners notified, only when an engine exists and the value
        // changes. Without an engine the value is just stored, with no callback.
        player?.let { player ->
            val volume = if (mute) 0f else 1f
            player.setVolume(volume)
            if (muted != mute) {
                muted = mute
                listeners.forEach { listener -> listener.onMuteChanged(mute) }
            }
        }
        muted = mute
    }

    private fun setMediaItem(mediaItem: MediaItem) {
        // Each new media item builds a fresh engine. The block runs after the stored settings have
        // been reapplied, so the seek uses the pending position.
        createPlayer { player ->
            player.setMediaItem(mediaItem)
            player.seekTo(seekPosition)
            player.prepare()
        }
    }

    private fun setPlaybackState(value: PlaybackState) {
        // Equal values are dropped, so listeners never get the same state twice in a row.
        if (playbackState != value) {
            playbackState = value
            listeners.forEach { listener -> listener.onPlaybackStateChanged(value) }
        }
    }

    private fun createPlayer(block: (SimpleExoPlayer) -> Unit = {}) {
        // The listener is removed before release so the old engine's shutdown events don't change
        // playbackState.
        player?.removeListener(playerListener)
        player?.release()
        val loadControlBuilder = DefaultLoadControl.Builder()
        // A back buffer is set only for positive values; 0 or less keeps the library defaults.
        // true retains the back buffer from the keyframe.
        if (backBufferDurationMillis > 0) {
            loadControlBuilder.setBackBuffer(
                backBufferDurationMillis,
                true,
            )
        }
        val trackSelector = DefaultTrackSelector(context)
        val builder = SimpleExoPlayer.Builder(context)
            .setLoadControl(loadControlBuilder.build())
            .setTrackSelector(trackSelector)
        // Only on low-RAM devices is the builder passed to EngineBuilderConfigurator before build.
        if (isDeviceLowRam) {
            EngineBuilderConfigurator.configure(builder, context)
        }
        builder.build().also { newPlayer ->
            newPlayer.addListener(playerListener)
            newPlayer.setVideoTextureView(textureView)
            // player must be assigned before the next three calls, because each forwards its value
            // only when player is non-null.
            this.player = newPlayer
            setPlayWhenReady(playWhenReady)
            mute(muted)
            setMaxBitrateKbps(maxBitrateKbps)
            block(newPlayer)
        }
    }

    companion object {
        const val playerName = "ExoPlayer"
        private val LOG_TAG = ExoVideoPlayer::class.java.simpleName
    }
}

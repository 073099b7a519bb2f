package playback

import ads.companion.PlaybackState
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.view.TextureView
import app.video.AudioFocusManager

/**
 * A video player of the ad SDK. play() takes the audio focus before playing and release() gives
 * it back; the rest is the implementation's (see ExoVideoPlayer).
 */
internal abstract class Player(val context: Context) : ContextWrapper(context) {

    /** What a player reports while it plays. */
    interface PlayerListener {
        fun onPlaybackStateChanged(playbackState: PlaybackState) {}

        fun onMuteChanged(mute: Boolean) {}

        fun onError(error: Exception) {}
    }

    /** Whether the device is a low-RAM one, where players keep less in memory. */
    val isDeviceLowRam: Boolean
        get() = (getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice ?: false

    abstract val isMuted: Boolean

    abstract fun getPlayWhenReady(): Boolean

    abstract fun isPlaying(): Boolean

    abstract fun getDuration(): Long

    abstract fun getCurrentPosition(): Long

    abstract fun getBufferedPosition(): Long

    abstract fun getAudioFocusManager(): AudioFocusManager

    abstract fun addPlayerListener(listener: PlayerListener)

    abstract fun removePlayerListener(listener: PlayerListener)

    abstract fun setPlayWhenReady(playWhenReady: Boolean)

    abstract fun setVideoPath(uri: String)

    abstract fun setVideoTextureView(textureView: TextureView)

    abstract fun seekTo(positionMillis: Long)

    abstract fun setBackBufferDurationMillis(durationMillis: Int)

    abstract fun setMaxBitrateKbps(maxBitrateKbps: Int)

    protected abstract fun playInternal()

    protected abstract fun pauseInternal()

    protected abstract fun stopInternal()

    protected abstract fun releaseInternal()

    protected abstract fun muteInternal(mute: Boolean)

    fun play() {
        if (!isMuted) getAudioFocusManager().requestAudioFocus()
        playInternal()
    }

    fun pause() = pauseInternal()

    fun stop() = stopInternal()

    fun release() {
        getAudioFocusManager().abandonAudioFocusIfHeld()
        releaseInternal()
    }

    fun mute(mute: Boolean) = muteInternal(mute)

    companion object {
        /** A kbps cap as the bits per second a track selector takes; no cap (0 or less) is Int.MAX_VALUE. */
        @JvmStatic
        fun toMaxVideoBitrate(maxBitrateKbps: Int): Int =
            if (maxBitrateKbps <= 0) Int.MAX_VALUE else maxBitrateKbps * 1000
    }
}

package ads.companion

import ads.vast.ResolvedAdMediaInfo
import ads.vast.TimeOffset
import app.video.PlaybackException

/**
 * The video player the ads manager plays linear ads on (the player view supplies it); it reports
 * what happens to the loaded media through [AdPlaybackListener].
 */
interface AdPlayback : AdPlaybackControl {

    fun load(adMediaInfo: ResolvedAdMediaInfo, adPodInfo: TimeOffset)

    fun play(adMediaInfo: ResolvedAdMediaInfo)

    fun pause(adMediaInfo: ResolvedAdMediaInfo)

    fun stop(adMediaInfo: ResolvedAdMediaInfo)

    fun seekTo(adMediaInfo: ResolvedAdMediaInfo, positionMilliSecond: Long)

    fun mute(mute: Boolean)

    fun isMuted(): Boolean

    fun isEnded(): Boolean

    fun release()

    fun addListener(listener: AdPlaybackListener)

    fun removeListener(listener: AdPlaybackListener)

    interface AdPlaybackListener {
        fun onBuffering(adMediaInfo: ResolvedAdMediaInfo)

        fun onPrepared(adMediaInfo: ResolvedAdMediaInfo)

        fun onPlay(adMediaInfo: ResolvedAdMediaInfo)

        fun onResume(adMediaInfo: ResolvedAdMediaInfo)

        fun onPause(adMediaInfo: ResolvedAdMediaInfo)

        fun onEnded(adMediaInfo: ResolvedAdMediaInfo)

        fun onError(adMediaInfo: ResolvedAdMediaInfo, error: PlaybackException)

        fun onMuteChanged(adMediaInfo: ResolvedAdMediaInfo, muted: Boolean)
    }
}

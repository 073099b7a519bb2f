/*
 * Lists the stages of playback, from idle through preparation to ended.
 */
package ads.companion

internal enum class PlaybackState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    ENDED;

    companion object
}

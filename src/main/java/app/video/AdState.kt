package app.video

/**
 * Playback state of the current video ad, as the ads manager and the player view see it and as the
 * ad views are told through update().
 */
enum class AdState {
    STATE_NONE,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_ENDED
}

package app.video

/**
 * When an [ErrorException] happened: while loading the ad or while playing it.
 */
enum class ErrorType {
    LOAD, PLAY
}

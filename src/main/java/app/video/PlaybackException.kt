package app.video

/**
 * [ErrorException] for an occurring while playing.
 *
 * @see ErrorType.PLAY
 */
class PlaybackException : ErrorException {
    /**
     * Both constructors fix errorType to ErrorType.PLAY. A message and a cause cannot be given
     * together.
     */
    internal constructor(errorCode: AdErrorType, message: String?)
            : super(ErrorType.PLAY, errorCode, message)

    internal constructor(errorCode: AdErrorType, cause: Throwable)
            : super(ErrorType.PLAY, errorCode, cause)
}

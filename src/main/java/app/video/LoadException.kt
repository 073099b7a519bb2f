package app.video

/**
 * [ErrorException] for an occurring while loading.
 *
 * @see ErrorType.LOAD
 */
internal class LoadException : ErrorException {
    /**
     * Every constructor fixes errorType to ErrorType.LOAD. Only the error code, message and cause
     * vary.
     */
    internal constructor(errorCode: AdErrorType, message: String?)
            : super(ErrorType.LOAD, errorCode, message)

    internal constructor(errorCode: AdErrorType, cause: Throwable)
            : super(ErrorType.LOAD, errorCode, cause)

    internal constructor(errorCode: AdErrorType, message: String?, cause: Throwable)
            : super(ErrorType.LOAD, errorCode, message, cause)
}

package app.video

/**
 * Exception thrown when an error occurred.
 *
 * @see LoadException
 *
 * @see PlaybackException
 */
abstract class ErrorException : Exception {
    /**
     * This empty companion lets ErrorException.Companion be the receiver of extension functions.
     */
    companion object

    /**
     * Error type by situation, such as loading, play.
     */
    val errorType: ErrorType

    /**
     * Error code
     */
    val errorCode: AdErrorType

    /**
     * Every constructor sets both errorType and errorCode, so subclasses only choose errorType and
     * pass through the rest.
     */
    constructor(
        errorType: ErrorType,
        errorCode: AdErrorType,
        message: String?
    ) : super(message) {
        this.errorType = errorType
        this.errorCode = errorCode
    }

    constructor(
        errorType: ErrorType,
        errorCode: AdErrorType,
        cause: Throwable
    ) : super(cause) {
        this.errorType = errorType
        this.errorCode = errorCode
    }

    constructor(
        errorType: ErrorType,
        errorCode: AdErrorType,
        message: String?,
        cause: Throwable
    ) : super(message, cause) {
        this.errorType = errorType
        this.errorCode = errorCode
    }
}

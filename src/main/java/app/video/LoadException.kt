/*
 * Represents failures during loading as an ErrorException whose errorType is always
 * ErrorType.LOAD; each constructor only forwards the given code, message and cause.
 */
package app.video

/**
 * [ErrorException] for an occurring while loading.
 *
 * @see ErrorType.LOAD
 */
class LoadException : ErrorException {
    constructor(errorCode: AdErrorType, message: String?)
            : super(ErrorType.LOAD, errorCode, message)

    constructor(errorCode: AdErrorType, cause: Throwable)
            : super(ErrorType.LOAD, errorCode, cause)

    constructor(errorCode: AdErrorType, message: String?, cause: Throwable)
            : super(ErrorType.LOAD, errorCode, message, cause)
}

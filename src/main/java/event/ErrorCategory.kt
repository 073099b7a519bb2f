package event

/**
 * The area an error report of the ad SDK belongs to.
 */
enum class ErrorCategory {
    VIDEO_ERROR, NETWORK_ERROR, INTERNAL_ERROR
}

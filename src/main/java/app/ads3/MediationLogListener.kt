package app.ads3

/**
 * Receives MediationProcessor's log: its own state events and the outcome of each tracker call.
 */
interface MediationLogListener {
    fun onEvent2(event: EventFactory.BaseEvent)

    fun onTrackingSuccess(event: String)

    fun onTrackingFailure(event: String, errorMessage: String)
}

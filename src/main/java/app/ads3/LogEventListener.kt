package app.ads3

/**
 * Receives an adapter's state log events (GfpAdAdapter.setAdapterLogListener).
 */
interface LogEventListener {
    fun onLogEvent(event: EventFactory.BaseEvent)
}

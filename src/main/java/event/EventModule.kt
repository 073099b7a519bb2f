package event

/**
 * A part the error reporter starts with the hub it publishes to.
 */
interface EventModule {
    fun start(hub: EventHub)
}

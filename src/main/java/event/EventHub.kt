package event

/**
 * Where the SDK's modules publish their events (the error reporter keeps them as breadcrumbs).
 */
interface EventHub {
    fun publish(event: Event)
}

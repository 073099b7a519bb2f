package ads.companion

/**
 * Passes events up: to the parent ad view group it was attached to, if any.
 */
interface Dispatchable {
    fun getParentUiElementViewGroup(): BaseAdView<*>?

    fun setParentUiElementViewGroup(value: BaseAdView<*>?)

    fun dispatchEvent(eventProvider: EventProvider)
}

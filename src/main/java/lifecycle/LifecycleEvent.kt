package lifecycle

/**
 * Fragment lifecycle states as the error reporter's breadcrumbs name them (ads.startup.FragmentCollector);
 * a product hands the ones to leave out through Initializer.Callback.applyIgnoredFragmentStates.
 */
object LifecycleEvent {
    const val ATTACHED = "attached"
    const val CREATED = "created"
    const val VIEW_CREATED = "view_created"
    const val STARTED = "started"
    const val RESUMED = "resumed"
    const val PAUSED = "paused"
    const val STOPPED = "stopped"
    const val SAVE_INSTANCE_STATE = "save_instance_state"
    const val VIEW_DESTROYED = "view_destroyed"
    const val DESTROYED = "destroyed"
    const val DETACHED = "detached"
}

/*
 * Watches a view group's entries and fires only the ones that are valid. The new entry is then
 * passed to each visibility-time observer that is not yet invalidated. The whole observer counts
 * as invalidated once all of its observers are.
 */
package com.naver.gfpsdk.internal.mediation.nda

import observer.ObserverCallback

internal class ViewGroupImpressionObserver(
    callback: ObserverCallback<ViewGroupObserverEntry>,
    private val viewGroupImpressionContexts: List<VisibilityTimeObserver>,
) : ViewabilityObserver(callback) {
    /**
     * Starts from an entry with no views.
     */
    override var oldObserverEntry: ViewGroupObserverEntry = ViewGroupObserverEntry(emptyList())
    /**
     * Wires the callback so that each fired entry is passed to the given observers.
     */
    constructor(viewGroupImpressionContexts: List<VisibilityTimeObserver>) : this(
        callback = { oldEntry, newEntry ->
            viewGroupImpressionContexts.notifyContexts(oldEntry, newEntry)
        },
        viewGroupImpressionContexts = viewGroupImpressionContexts,
    )

    override fun internalCheck(observerEntry: ViewGroupObserverEntry) {
        // If filtering leaves no entries, nothing is fired.
        observerEntry.filterEntries(EntryValidFilter).takeIf { it.hasEntries() }?.let { fire(it) }
    }

    override fun isInvalidated(): Boolean {
        // With an empty list, all() returns true, so the observer is invalidated from the start.
        return viewGroupImpressionContexts.all { it.isInvalidated() }
    }

    private object EntryValidFilter : (ViewObserverEntryWithId) -> Boolean {
        override fun invoke(entry: ViewObserverEntryWithId): Boolean {
            return entry.observerEntry.isValid()
        }
    }

    companion object {
        private fun List<VisibilityTimeObserver>.notifyContexts(
            oldEntry: ViewGroupObserverEntry,
            newEntry: ViewGroupObserverEntry,
        ) {
            val contexts = this
            for (context in contexts) {
                // Observers that are already invalidated are skipped, so they receive no further
                // checks.
                if (!context.isInvalidated()) {
                    context.check(newEntry)
                }
            }
        }
    }
}

/*
 * Groups observer entries for several views, each tagged with a viewId. activeViewIds is
 * recomputed on every access from the entries whose observer is active. getIdsHash does not depend
 * on order: ids [3, 1] and [1, 3] both join to "1,3". filterEntries returns a filtered copy and
 * leaves this entry unchanged.
 */
package com.naver.gfpsdk.internal.mediation.nda

import observer.ObserverEntry

internal data class ViewGroupObserverEntry(val itemObserverEntries: List<ViewObserverEntryWithId>) : ObserverEntry {

    val activeViewIds: Set<Int>
        get() = itemObserverEntries.filter { it.observerEntry.isActive() }.map { it.viewId }.toSet()

    fun getIdsHash(): Int {
        return itemObserverEntries.map { it.viewId }.sorted().joinToString(",").hashCode()
    }

    fun hasEntries(): Boolean {
        return itemObserverEntries.isNotEmpty()
    }

    fun filterEntries(predicate: (ViewObserverEntryWithId) -> Boolean): ViewGroupObserverEntry {
        return copy(itemObserverEntries = itemObserverEntries.filter(predicate))
    }
}

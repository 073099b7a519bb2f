/*
 * Fires its callback for a view entry only when that entry reports itself satisfied, then sets the
 * inherited fired flag so isInvalidated returns true from then on. The latest entry is kept here
 * for the base class and cleared on reset.
 */
package ads.startup

import observer.ObserverCallback
import observer.ObserverEntry
import observer.ViewObserver
import observer.ViewObserverEntry

internal class FiredEntryObserver(observerContextCallback: ObserverCallback<ViewObserverEntry>) : ViewObserver(observerContextCallback) {
    var entry: ViewObserverEntry = ViewObserverEntry.empty()

    fun fireIfReady(entry: ViewObserverEntry) {
        if (entry.isSatisfied()) {
            fire(entry)
            // The flag is set only after fire returns, so if fire throws, the observer is not
            // marked invalidated.
            fired.set(true)
        }
    }

    override fun getOldObserverEntry(): ViewObserverEntry {
        return entry
    }

    override fun setOldObserverEntry(entry: ObserverEntry) {
        // Only view entries are accepted; any other ObserverEntry makes the cast throw.
        this.entry = entry as ViewObserverEntry
    }

    override fun internalCheck(entry: ObserverEntry) {
        fireIfReady(entry as ViewObserverEntry)
    }

    override fun isInvalidated(): Boolean {
        return fired.get()
    }

    override fun reset(isSession: Boolean) {
        super.reset(isSession)
        // The base reset runs first, then the held entry goes back to empty.
        entry = ViewObserverEntry.empty()
    }
}

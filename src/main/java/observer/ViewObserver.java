package observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An observer of one view's snapshots (ViewObserverEntry): each check it is handed either meets
 * its condition, and then it fires its callback with the previous and the new snapshot, or not.
 * previousTimeMillis is the time of the last check that counted (Long.MIN_VALUE: none yet).
 */
public abstract class ViewObserver {
    protected final ObserverCallback<ViewObserverEntry> observerContextCallback;
    protected long previousTimeMillis = Long.MIN_VALUE;
    private final AtomicBoolean fired = new AtomicBoolean(false);

    protected ViewObserver(ObserverCallback<ViewObserverEntry> observerContextCallback) {
        this.observerContextCallback = observerContextCallback;
    }

    public AtomicBoolean getFired() {
        return fired;
    }

    public abstract ObserverEntry getOldObserverEntry();

    public abstract void setOldObserverEntry(ObserverEntry entry);

    protected abstract void internalCheck(ObserverEntry entry);

    public abstract boolean isInvalidated();

    /** An invalidated observer ignores further snapshots. */
    public void check(ObserverEntry entry) {
        if (!isInvalidated()) internalCheck(entry);
    }

    protected void fire(ViewObserverEntry entry) {
        ObserverEntry old = getOldObserverEntry();
        setOldObserverEntry(entry);
        observerContextCallback.onFulfilled(old instanceof ViewObserverEntry ? (ViewObserverEntry) old : ViewObserverEntry.empty(), entry);
    }

    /** Starts over, as after the view was swapped or the app came back. */
    public void reset(boolean resetAll) {
        previousTimeMillis = Long.MIN_VALUE;
        fired.set(false);
    }
}

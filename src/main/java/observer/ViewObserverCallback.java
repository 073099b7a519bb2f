package observer;

/** A callback that hears both the snapshots and the reached durations. */
public interface ViewObserverCallback<T extends ObserverEntry> extends ObserverCallback<T>, FulfilledCallback {
}

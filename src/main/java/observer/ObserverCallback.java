package observer;

/** Told when an observer's condition is met, with the snapshot before and the one that met it. */
public interface ObserverCallback<T extends ObserverEntry> {
    void onFulfilled(T prev, T curr);
}
